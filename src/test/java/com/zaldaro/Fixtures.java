/*
 * Builds the test data that both test classes share: catalogs whose records come from files
 * written to a folder, tab-separated import files, a lookup of one field by record name, and a
 * wrapper that disposes every dialog shown while an action runs.
 */
package com.zaldaro;

import com.canto.cumulus.Catalog;
import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.Cumulus;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Catalogs in a temporary folder, import files, and a closer for the dialogs that a test opens. */
class Fixtures {

    static CatalogCollection catalog(Path dir, String name, String... files) throws Exception {
        File folder = Files.createDirectories(dir.resolve(name)).toFile();
        CatalogCollection collection = new CatalogCollection(new Catalog(name));
        for (String file : files) {
            // Each file's content is its own name, and catalogAsset records its name, path and
            // size; the found set stays empty until a find or findAll.
            collection.catalogAsset(Files.writeString(folder.toPath().resolve(file), file).toFile());
        }
        return collection;
    }

    static File importFile(Path dir, String... rows) throws Exception {
        return Files.writeString(Files.createTempFile(dir, "import", ".txt"), String.join("\n", rows)).toFile();
    }

    static Object value(CatalogCollection collection, String recordName, String field) {
        // A miss returns a marker string instead of null, so a test can tell an absent record from
        // an unset field.
        if (collection.find("Record Name\t" + Cumulus.findToken(2) + "\t" + recordName, 1) == 0) {
            return "no record " + recordName;
        }
        return collection.getRecords().getRecord(0).getFields().getField(field).getValue();
    }

    /** Runs the action while every dialog that it opens is closed at once. */
    static void closingDialogs(Runnable action) throws InterruptedException {
        // The action runs on the calling thread, so a modal dialog it shows blocks until this
        // poller disposes it on the event thread.
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt that lands outside sleep stays flagged, so the next sleep
                    // throws and the loop still ends.
                    return;
                }
            }
        });
        closer.start();
        try {
            action.run();
        } finally {
            closer.interrupt();
            closer.join();
        }
    }
}
