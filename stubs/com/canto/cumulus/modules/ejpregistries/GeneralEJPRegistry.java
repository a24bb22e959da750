// Stand-in for the host's registry of plug-in preferences (see README): one pack per plug-in ID,
// kept while the host runs.
package com.canto.cumulus.modules.ejpregistries;

import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.utils.JPack;

import java.util.HashMap;
import java.util.Map;

public class GeneralEJPRegistry {

    private final Map<String, JPack> packs = new HashMap<>();

    public synchronized JPack getPreferencesAsJPack(CumulusSession session, String id) {
        return packs.computeIfAbsent(id, k -> new JPack());
    }
}
