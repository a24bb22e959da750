// Stand-in for the host API's catalog collection (see README): one catalog and its found set, which
// stays as it is until the next find or findAll.
package com.canto.cumulus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatalogCollection {

    private final Catalog catalog;
    private List<Record> found = new ArrayList<>();

    public CatalogCollection(Catalog catalog) {
        this.catalog = catalog;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Categories getCategoryTree() {
        return catalog.categoryTree;
    }

    /** Adds a record for the file: its name, its path and its size. */
    public void catalogAsset(File file) {
        Record record = new Record(catalog);
        record.getFields().getField("Record Name").setValue(file.getName());
        record.getFields().getField("Asset Reference").setValue(file.getPath());
        record.getFields().getField("File Size").setValue((int) file.length());
        record.save();
        catalog.records.add(record);
    }

    public void findAll() {
        found = new ArrayList<>(catalog.records);
    }

    /**
     * query is "field TAB operator TAB value", with the operator Cumulus.findToken(2): the field's
     * value equals value, ignoring case. The mode is accepted; every find is a new one.
     */
    public int find(String query, int mode) {
        String[] parts = query.split("\t", 3);
        FieldDefinition def = catalog.getRecordLayout().getFieldDefinitions().getFieldDefinition(parts[0]);
        if (def == null || !parts[1].equals(Cumulus.findToken(2))) {
            throw new IllegalArgumentException("cannot find: " + query);
        }
        found = new ArrayList<>();
        for (Record record : catalog.records) {
            Object value = record.kept.get(def.name);
            if (value != null && def.format(value).equalsIgnoreCase(parts[2])) {
                found.add(record);
            }
        }
        return found.size();
    }

    public Records getRecords() {
        return new Records(found);
    }
}
