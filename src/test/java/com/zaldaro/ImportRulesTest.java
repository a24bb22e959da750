/*
 * Checks the rules that ImportPlugin's import rests on. Most tests write rows to a temporary file,
 * run processFile over catalogs built by Fixtures, then read fields back. Two tests call the
 * tokenizer and the category-path builder directly. JUnit makes a new instance, and so a new
 * plugin and folder, for each test, which lets several tests reuse the catalog name photos.
 */
package com.zaldaro;

import static com.zaldaro.Fixtures.catalog;
import static com.zaldaro.Fixtures.closingDialogs;
import static com.zaldaro.Fixtures.importFile;
import static com.zaldaro.Fixtures.value;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.Categories;
import com.canto.cumulus.Category;
import com.canto.cumulus.Cumulus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the import rests on: splitting, instructions, catalogs, failing values, categories. */
class ImportRulesTest {

    @TempDir
    Path dir;

    ImportPlugin plugin = new ImportPlugin(false);

    /**
     * Tab is the separator, and only bList varies between calls; with bList false in
     * failingValuesLeaveTheRestOfTheImport the Status list keeps its two entries.
     */
    void importRows(CatalogCollection[] collections, boolean bList, String... rows) throws Exception {
        File file = importFile(dir, rows);
        closingDialogs(() -> plugin.processFile(file, "\t", collections, false, false, bList));
    }

    @Test
    void tokenizerKeepsEmptyAndTrailingFields() {
        // Unlike String.split, empty fields between and after separators are kept, so columns stay
        // aligned with the header; a two-character separator counts as one.
        assertArrayEquals(new String[] {"a", "", "b", ""}, plugin.myStringTokenizer("a\t\tb\t", "\t"));
        assertArrayEquals(new String[] {"a", "b"}, plugin.myStringTokenizer("a::b", "::"));
    }

    @Test
    void prepfieldBuildsAColumnFromOthers() throws Exception {
        CatalogCollection photos = catalog(dir, "photos", "a.jpg");
        importRows(new CatalogCollection[] {photos}, true,
                "*Record Name\t*instruction\tCaption",
                "a.jpg\tprepfield#3#x<$1$>y<$replace#1#.jpg#!$>z\t");
        // Trace: <$1$> is column 1, a.jpg; <$replace#1#.jpg#!$> is column 1 with .jpg replaced by
        // !, giving a!. With the literals that makes x+a.jpg+y+a!+z, and the row's trailing tab
        // gives the empty third column, Caption, that ends up holding it.
        assertEquals("xa.jpgya!z", value(photos, "a.jpg", "Caption"));
    }

    @Test
    void instructionsActOnTheAssetFiles() throws Exception {
        CatalogCollection photos = catalog(dir, "photos", "c.txt", "m.txt", "d1.txt", "d2.txt");
        File in = dir.resolve("photos").toFile();
        File out = dir.resolve("out").toFile();
        out.mkdir();
        File added = Files.writeString(dir.resolve("new.txt"), "new").toFile();
        // The *instructionparam column gives each instruction its argument: a target folder, the
        // delete flag for the asset file, or the file to catalog; new.txt lies outside the catalog
        // folder and has no record yet.
        importRows(new CatalogCollection[] {photos}, true,
                "*Record Name\t*instruction\t*instructionparam",
                "c.txt\tcopyto\t" + out,
                "m.txt\tmoveto\t" + out,
                "d1.txt\tdelete\ttrue",
                "d2.txt\tdelete\tfalse",
                "new.txt\tcatalog\t" + added);
        assertTrue(new File(in, "c.txt").exists() && new File(out, "c.txt").exists());
        assertFalse(new File(in, "m.txt").exists());
        assertEquals(new File(out, "m.txt").getPath(), value(photos, "m.txt", "Asset Reference"));
        assertEquals("no record d1.txt", value(photos, "d1.txt", "Record Name"));
        assertFalse(new File(in, "d1.txt").exists());
        // With false the record goes but its file stays.
        assertEquals("no record d2.txt", value(photos, "d2.txt", "Record Name"));
        assertTrue(new File(in, "d2.txt").exists());
        assertEquals(1, photos.find("Record Name\t" + Cumulus.findToken(2) + "\tnew.txt", 1));
    }

    @Test
    void onlyTheRecordsFoundAreChanged() throws Exception {
        CatalogCollection photos = catalog(dir, "photos", "a.jpg", "b.jpg");
        // The found set is empty until findAll, which keeps catalog order, so record 1 is b.jpg.
        photos.findAll();
        int id = photos.getRecords().getRecord(1).getID();
        importRows(new CatalogCollection[] {photos}, true, "*colid\tCaption", id + "\tby id");
        // Colour is no field of the layout, and a find on it would throw; the test expects the
        // import to return normally and change nothing.
        importRows(new CatalogCollection[] {photos}, true, "*Colour\tNotes", "red\tby error");
        assertNull(value(photos, "a.jpg", "Caption"));
        assertEquals("by id", value(photos, "b.jpg", "Caption"));
        assertNull(value(photos, "a.jpg", "Notes"));
        assertNull(value(photos, "b.jpg", "Notes"));
    }

    @Test
    void catalogColumnPicksTheCatalogOfTheRow() throws Exception {
        CatalogCollection first = catalog(dir, "first", "x.txt");
        CatalogCollection second = catalog(dir, "second", "x.txt");
        importRows(new CatalogCollection[] {first, second}, true,
                "*catalog\t*Record Name\tCaption",
                "SECOND\tx.txt\tin second");
        assertNull(value(first, "x.txt", "Caption"));
        assertEquals("in second", value(second, "x.txt", "Caption"));

        importRows(new CatalogCollection[] {first}, true,
                "*catalog\t*Record Name\tCaption",
                "second\tx.txt\tnot open");
        // A row naming a catalog that is not passed in changes nothing.
        assertNull(value(first, "x.txt", "Caption"));
    }

    @Test
    void failingValuesLeaveTheRestOfTheImport() throws Exception {
        CatalogCollection photos = catalog(dir, "photos", "a.jpg", "b.jpg");
        importRows(new CatalogCollection[] {photos}, false,
                "*Record Name\tStatus\tRating\tDate\tCaption",
                "a.jpg\tBrandnew\tbad\t1/01/2020\tfirst",
                "a.jpg\t\t\tnull\t",
                "b.jpg\tApproved\t3\t\tsecond\t");
        assertNull(value(photos, "a.jpg", "Status"));
        assertNull(value(photos, "a.jpg", "Rating"));
        assertNull(value(photos, "a.jpg", "Date"));
        assertEquals(3, value(photos, "b.jpg", "Rating"));
        assertEquals("second", value(photos, "b.jpg", "Caption"));
        assertEquals(2, photos.getCatalog().getRecordLayout().getFieldDefinitions()
                .getFieldDefinition("Status").getStringEnumList().countStrings());
    }

    @Test
    void categoryPathReusesExistingLevels() throws Exception {
        Categories tree = catalog(dir, "photos").getCategoryTree();
        Category b = plugin.paGetOrCreateCategoryByPath(tree, "A/B", true, "/", true);
        // The doubled separator adds no empty level: C must sit beside B under the same A, and
        // getCategory throws rather than returning null when a level is missing.
        Category c = plugin.paGetOrCreateCategoryByPath(tree, "A//C", true, "/", true);
        Categories a = tree.getCategory("A").getSubCategories();
        assertSame(b, a.getCategory("B"));
        assertSame(c, a.getCategory("C"));
    }
}
