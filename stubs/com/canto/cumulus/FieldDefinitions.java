// Stand-in for the host API's field definitions (see README): the one fixed layout of every catalog.
package com.canto.cumulus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class FieldDefinitions {

    private final Map<String, FieldDefinition> definitions = new LinkedHashMap<>();

    FieldDefinitions() {
        add("Record Name", FieldDefinition.TEXT);
        add("Asset Reference", FieldDefinition.TEXT);
        add("File Size", FieldDefinition.INTEGER);
        add("Caption", FieldDefinition.TEXT);
        add("Notes", FieldDefinition.TEXT);
        add("Approved", FieldDefinition.BOOLEAN);
        add("Rating", FieldDefinition.INTEGER);
        add("Price", FieldDefinition.DECIMAL);
        add("Date", FieldDefinition.DATE);
        StringEnumList status = add("Status", FieldDefinition.LIST).getStringEnumList();
        status.addString("New");
        status.addString("Approved");
    }

    private FieldDefinition add(String name, int type) {
        FieldDefinition def = new FieldDefinition(name, type);
        definitions.put(name, def);
        return def;
    }

    /** Null when the layout has no field of that name. */
    public FieldDefinition getFieldDefinition(String name) {
        return definitions.get(name);
    }

    Collection<FieldDefinition> all() {
        return definitions.values();
    }
}
