// Stand-in for the host's current record collection (see README): the session and the open catalogs.
package com.canto.cumulus.ui;

import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.MultiCatalogCollection;

public class RecordCollection {

    private final CumulusSession session;
    private final MultiCatalogCollection multiCatalogCollection;

    RecordCollection(CumulusSession session, MultiCatalogCollection multiCatalogCollection) {
        this.session = session;
        this.multiCatalogCollection = multiCatalogCollection;
    }

    public CumulusSession getCumulusSession() {
        return session;
    }

    public MultiCatalogCollection getMultiCatalogCollection() {
        return multiCatalogCollection;
    }
}
