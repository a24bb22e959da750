// Stand-in for the host API's pack (see README): strings kept per index.
package com.canto.cumulus;

import java.util.HashMap;
import java.util.Map;

public class Pack {

    private final Map<Integer, String> strings = new HashMap<>();

    /** Null when nothing was put at that index. */
    public String getString(int index) {
        return strings.get(index);
    }

    public void putString(int index, String s) {
        strings.put(index, s);
    }
}
