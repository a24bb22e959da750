// Stand-in for the host API's list of a list field's values (see README).
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.List;

public class StringEnumList {

    private final List<StringEnum> strings = new ArrayList<>();

    public int countStrings() {
        return strings.size();
    }

    public StringEnum getString(int i) {
        return strings.get(i);
    }

    /** Adds an entry and returns its new ID. */
    public int addString(String s) {
        StringEnum entry = new StringEnum(strings.size() + 1, s);
        strings.add(entry);
        return entry.getID();
    }
}
