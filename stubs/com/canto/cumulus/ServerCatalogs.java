// Stand-in for the host API's list of a server's catalogs (see README).
package com.canto.cumulus;

public interface ServerCatalogs {

    ServerCatalog getServerCatalog(String name);
}
