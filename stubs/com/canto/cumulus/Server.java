// Stand-in for the host API's server (see README): nothing connects to one here.
package com.canto.cumulus;

public interface Server {

    ServerCatalogs getServerCatalogs();
}
