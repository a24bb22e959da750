// Stand-in for the host API's collection of the open catalogs (see README).
package com.canto.cumulus;

import java.util.List;

public class MultiCatalogCollection {

    private final List<CatalogCollection> collections;

    public MultiCatalogCollection(List<CatalogCollection> collections) {
        this.collections = collections;
    }

    public int countCatalogs() {
        return collections.size();
    }

    public CatalogCollection getCatalogCollection(int i) {
        return collections.get(i);
    }
}
