// Stand-in for the host API's fields of a record or a category (see README).
package com.canto.cumulus;

import java.util.Map;

public class Fields {

    private final Map<Object, Object> values;

    Fields(Map<Object, Object> values) {
        this.values = values;
    }

    public Field getField(String name) {
        return new Field(values, name);
    }

    public Field getFieldByID(GUID id) {
        return new Field(values, id);
    }
}
