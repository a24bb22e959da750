// Stand-in for the host API's catalog (see README): records, a fixed record layout and a category
// tree, all in memory.
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Catalog {

    private final String name;
    private final FieldDefinitions fieldDefinitions = new FieldDefinitions();
    final List<Record> records = new ArrayList<>();
    final Categories categoryTree = new Categories(this);
    private int lastID = 0;

    public Catalog(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RecordLayout getRecordLayout() {
        return new RecordLayout(fieldDefinitions);
    }

    int newID() {
        return ++lastID;
    }

    /** One line a record: its ID, each field that has a value and its categories; then the category paths. */
    public String toString() {
        Map<Integer, String> paths = new LinkedHashMap<>();
        categoryTree.collectPaths("", paths);
        StringBuilder sb = new StringBuilder("Catalog " + name + "\n");
        for (Record record : records) {
            sb.append("  record ").append(record.getID());
            for (FieldDefinition def : fieldDefinitions.all()) {
                Object value = record.kept.get(def.name);
                if (value != null) {
                    sb.append(" | ").append(def.name).append("=").append(def.format(value).replace("\r", "\\r").replace("\n", "\\n"));
                }
            }
            for (Integer id : record.categories.ids) {
                sb.append(" | category=").append(paths.get(id));
            }
            sb.append("\n");
        }
        for (String path : paths.values()) {
            sb.append("  category ").append(path).append("\n");
        }
        return sb.toString();
    }
}
