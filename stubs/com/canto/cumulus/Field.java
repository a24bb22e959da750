// Stand-in for the host API's field (see README): one value, under its name or ID.
package com.canto.cumulus;

import java.util.Map;

public class Field {

    private final Map<Object, Object> values;
    private final Object key;

    Field(Map<Object, Object> values, Object key) {
        this.values = values;
        this.key = key;
    }

    public boolean getHasValue() {
        return values.get(key) != null;
    }

    public Object getValue() {
        return values.get(key);
    }

    public void setValue(Object value) {
        values.put(key, value);
    }

    public void clearValue() {
        values.remove(key);
    }
}
