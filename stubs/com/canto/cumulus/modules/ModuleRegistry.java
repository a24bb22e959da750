// Stand-in for the host's module registry (see README). It stands in for a licence server, which
// is not here: it grants no module licence, ever.
package com.canto.cumulus.modules;

import com.canto.cumulus.CumulusSession;

public class ModuleRegistry {

    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public boolean allocateModuleLicense(CumulusSession session, int moduleID) {
        return false;
    }

    public void releaseModuleLicense(CumulusSession session, int moduleID) {
    }
}
