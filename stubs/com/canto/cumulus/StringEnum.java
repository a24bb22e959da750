// Stand-in for the host API's list entry (see README).
package com.canto.cumulus;

public class StringEnum {

    private final int id;
    private final String string;

    StringEnum(int id, String string) {
        this.id = id;
        this.string = string;
    }

    public int getID() {
        return id;
    }

    public String getString() {
        return string;
    }
}
