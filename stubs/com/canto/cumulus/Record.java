// Stand-in for the host API's record (see README): field values set through getFields() are kept
// by save(); the asset is the file that Asset Reference names.
package com.canto.cumulus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Record {

    private final Catalog catalog;
    private final int id;
    private final Map<Object, Object> edits = new HashMap<>();
    Map<Object, Object> kept = new HashMap<>();
    final RecordCategories categories = new RecordCategories();

    Record(Catalog catalog) {
        this.catalog = catalog;
        this.id = catalog.newID();
    }

    public int getID() {
        return id;
    }

    public Fields getFields() {
        return new Fields(edits);
    }

    public RecordCategories getCategories() {
        return categories;
    }

    public void save() {
        kept = new HashMap<>(edits);
    }

    private File asset() {
        return new File((String) kept.get("Asset Reference"));
    }

    private void setAndSave(String fieldName, Object value) {
        edits.put(fieldName, value);
        save();
    }

    public void copyAssetTo(File folder) throws IOException {
        Files.copy(asset().toPath(), new File(folder, asset().getName()).toPath());
    }

    public void moveAssetTo(File folder) throws IOException {
        File target = new File(folder, asset().getName());
        Files.move(asset().toPath(), target.toPath());
        setAndSave("Asset Reference", target.getPath());
    }

    /** Removes the record from its catalog, and its asset file too when deleteAsset is true. */
    public void deleteRecord(boolean deleteAsset) {
        catalog.records.remove(this);
        if (deleteAsset) {
            asset().delete();
        }
    }

    /** Reads the asset's size again; force is accepted, and the size is read either way. */
    public void update(boolean force) {
        setAndSave("File Size", (int) asset().length());
    }

    public void updateAssetReference() throws IOException {
        setAndSave("Asset Reference", asset().getCanonicalPath());
    }
}
