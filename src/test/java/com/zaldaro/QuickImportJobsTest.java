/*
 * Runs jobs of the plug-in end to end inside the host that startHost launches. The jobs covered
 * are the menu and toolbar button, a full import, folder preprocessing, preferences saved and read
 * back, the licence check and web mode. The temporary folder is shared by every test, so each test
 * builds its catalog under its own name.
 */
package com.zaldaro;

import static com.zaldaro.Fixtures.catalog;
import static com.zaldaro.Fixtures.closingDialogs;
import static com.zaldaro.Fixtures.importFile;
import static com.zaldaro.Fixtures.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.StringEnumList;
import com.canto.cumulus.ui.Application;
import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.utils.JPack;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the plug-in, with the stand-in host of stubs/ started by its main. */
class QuickImportJobsTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void startHost() throws Exception {
        catalog(dir, "photos", "a.jpg");
        // preferencesAreSavedAndReadByTheImport later takes its session from
        // Application.getInstance(), so it needs this start.
        Application.main(new String[] {"com.zaldaro.QuickImportejp", dir.resolve("photos").toString()});
    }

    @Test
    void initializeAddsMenuAndToolbarButton() {
        JFrame host = (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof JFrame && ((JFrame) f).getJMenuBar() != null).findFirst().get();
        JMenuBar bar = host.getJMenuBar();
        // The plug-in's menu is expected last in the bar, and its button last on the toolbar,
        // which is component 0 of the content pane.
        JMenu quick = bar.getMenu(bar.getMenuCount() - 1);
        assertEquals("Quick", quick.getText());
        JMenu sub = (JMenu) quick.getItem(0);
        assertEquals("QuickImport 6.6", sub.getText());
        assertEquals("Import text file...", sub.getItem(0).getText());
        assertEquals("cmd.IMPORT.import", sub.getItem(0).getActionCommand());
        assertEquals("Preprocess folder of text files...", sub.getItem(1).getText());
        assertEquals("cmd.IMPORT.preprocess1", sub.getItem(1).getActionCommand());
        JToolBar toolbar = (JToolBar) host.getContentPane().getComponent(0);
        AbstractButton button = (AbstractButton) toolbar.getComponent(toolbar.getComponentCount() - 1);
        assertEquals("cmd.IMPORT.all", button.getActionCommand());
        assertEquals("QuickImport: import a text file into the open catalogs", button.getToolTipText());
        assertEquals(16, button.getIcon().getIconWidth());
    }

    @Test
    void importSetsEveryKindOfField() throws Exception {
        CatalogCollection photos = catalog(dir, "import", "a.jpg", "b.jpg");
        File file = importFile(dir,
                "*Record Name\tCaption\t+Caption\tApproved\tRating\tPrice\tDate\tStatus\tCategories",
                "a.jpg\tone#TAB#two\tmore\ttrue\t5\t2.5\t5/03/2024\tArchived\tPlaces/Europe");
        new ImportPlugin(false).processFile(file, "\t", new CatalogCollection[] {photos}, false, false, true);

        // #TAB# becomes a tab, and the +Caption column's value is added after a carriage return.
        assertEquals("one\ttwo\rmore", value(photos, "a.jpg", "Caption"));
        assertEquals(Boolean.TRUE, value(photos, "a.jpg", "Approved"));
        // assertEquals against the literal 5 passes only for an Integer, and 2.5 only for a
        // Double, so the text must be converted to the field's type.
        assertEquals(5, value(photos, "a.jpg", "Rating"));
        assertEquals(2.5, value(photos, "a.jpg", "Price"));
        assertEquals(new SimpleDateFormat("d/MM/yyyy").parse("5/03/2024"), value(photos, "a.jpg", "Date"));
        StringEnumList status = photos.getCatalog().getRecordLayout().getFieldDefinitions()
                .getFieldDefinition("Status").getStringEnumList();
        // Status starts with New and Approved at 0 and 1; with bList true Archived is appended at
        // 2, and the record holds that entry's ID, not its text.
        assertEquals("Archived", status.getString(2).getString());
        assertEquals(status.getString(2).getID(), value(photos, "a.jpg", "Status"));
        assertNotNull(photos.getCategoryTree().getCategory("Places").getSubCategories().getCategory("Europe"));
        assertNull(value(photos, "b.jpg", "Caption"));
    }

    @Test
    void preprocessWritesOneRowAFile() throws Exception {
        Path in = Files.createDirectories(dir.resolve("pre/in"));
        Path out = Files.createDirectories(dir.resolve("pre/out"));
        Files.writeString(in.resolve("one.txt"), "--\na\nb\n--\nc\n");
        Files.writeString(in.resolve("two.txt"), "##\nx\n");
        Iterator<Path> answers = List.of(in, out).iterator();
        // The iterator answers the input folder first, then the output folder, so no chooser
        // opens; a third call would throw NoSuchElementException.
        ImportPlugin plugin = new ImportPlugin(false) {
            public File getFolder(String s, String sFolder) {
                return answers.next().toFile();
            }
        };
        closingDialogs(plugin::doPreprocess1);

        File[] results = out.toFile().listFiles();
        assertEquals(1, results.length);
        assertTrue(results[0].getName().matches("prep1_.*\\.txt"));
        // split drops a trailing empty row, and sorting removes any dependence on the order in
        // which files are listed.
        String[] rows = Files.readString(results[0].toPath()).split("\r");
        Arrays.sort(rows);
        // Each file gives one row that starts with an empty column and holds no marker line; in
        // one.txt, a and b are joined by #CRLF#, and the second -- starts the column holding c.
        assertEquals(List.of("\ta#CRLF#b\tc", "\tx"), List.of(rows));
    }

    @Test
    void preferencesAreSavedAndReadByTheImport() {
        QuickImportejp ejp = new QuickImportejp();
        JPack pack = RegistryManager.getInstance().getGeneralEJPRegistry().getPreferencesAsJPack(
                Application.getInstance().getCurrentRecordCollection().getCumulusSession(), ejp.getID());
        ImportEJPPrefPanel panel = (ImportEJPPrefPanel) ejp.getPreferencePanel();
        // The panel is filled from the stored pack before its separator and list fields are edited
        // and saved.
        panel.getPanel(pack);
        panel.sep.setText(";");
        panel.list.setSelected(false);
        panel.savePreferences();

        QuickImportejp next = new QuickImportejp();
        // A fresh instance must read the saved values back, and both are then looked up in its
        // sDef through getXMLelement.
        assertTrue(next.loadParams());
        assertEquals(";", next.getXMLelement(next.sDef, "COLSEP"));
        assertEquals("false", next.getXMLelement(next.sDef, "CREATELIST"));
    }

    @Test
    void licenceIsRefusedByTheModuleRegistry() throws Exception {
        QuickImportejp ejp = new QuickImportejp();
        ejp.iLicense = -100;
        int[] result = new int[1];
        // The one-element array carries the result out of the lambda, and any dialog the check
        // opens is dismissed.
        closingDialogs(() -> result[0] = ejp.checkLic(ejp.iLic));
        assertEquals(0, result[0]);
        assertFalse(ejp.checkLicB(ejp.iLic));
    }

    @Test
    void webModeOnlySearchesAndPrintsErrors() throws Exception {
        CatalogCollection photos = catalog(dir, "web", "a.jpg");
        File file = importFile(dir, "*Record Name\tCaption", "a.jpg\tchanged");
        ImportPlugin plugin = new ImportPlugin(true);
        assertNull(plugin.server);
        // With this plugin and the fifth argument true, Caption stays unset after the import.
        plugin.processFile(file, "\t", new CatalogCollection[] {photos}, false, true, true);
        assertNull(value(photos, "a.jpg", "Caption"));

        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Record 0 is a.jpg, left in the found set by the value call above, and the failure
            // for Colour is expected as false plus a printed line rather than an exception.
            assertFalse(plugin.setFieldValue(photos, photos.getRecords().getRecord(0), "Colour", "red", true, true));
        } finally {
            // Restored in finally, so a failing call does not leave System.out redirected.
            System.setOut(stdout);
        }
        assertTrue(printed.toString().contains("FieldName:Colour"));
    }
}
