// Stand-in for the host API's catalog on a server (see README).
package com.canto.cumulus;

public interface ServerCatalog {

    CatalogCollection open();
}
