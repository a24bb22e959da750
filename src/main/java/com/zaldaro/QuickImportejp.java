/*
 * Plugs a text-file metadata import into the host application. initialize adds a Quick menu entry
 * and a toolbar button, and menu, toolbar and scripting commands all pass through _handleAction.
 * Each action reloads the stored settings into sDef, reads the COLSEP and CREATELIST values out of
 * it with getXMLelement, collects the catalogs of the current record collection and hands them to
 * ImportPlugin. checkLic caches its result in iLicense, which the preferences panel also reads and
 * sets, and getPreferencePanel returns that panel.
 */
package com.zaldaro;

import com.canto.common.utils.ui.swing.helper.BundleHelper;
import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.Pixmap;
import com.canto.cumulus.ejp.AbstractGenericEJP;
import com.canto.cumulus.ejp.EJPContext;
import com.canto.cumulus.modules.ModuleRegistry;
import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.canto.cumulus.ui.Application;
import com.canto.cumulus.ui.Menu;
import com.canto.cumulus.ui.MenuBar;
import com.canto.cumulus.ui.MenuItem;
import com.canto.cumulus.ui.RecordCollection;
import com.canto.cumulus.ui.Toolbar;
import com.canto.cumulus.ui.ToolbarButton;
import com.canto.cumulus.ui.event.ActionHandler;
import com.canto.cumulus.utils.JPack;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class QuickImportejp extends AbstractGenericEJP implements ActionHandler {

    /**
     * Cached license result; checkLic runs a real check only while this is -100, otherwise it
     * returns the value as is.
     */
    protected int iLicense = 100;
    protected int iLic = 258; //use own customer-ID

    JPack prefs = null;
    /**
     * Current settings definition, a tagged string with one element per CR-separated line, shared
     * with the preferences panel.
     */
    String sDef = "";
    String sVersion = "QuickImport 6.6";

    protected JFrame aFrame;

    private final String sDemo = "20050331";

    /**
     * Filled by parseXMLtoVector with the text of each ELEMENT block.
     */
    protected Vector vHTMLitems = new Vector();
    protected String sPackName = "QUICKIMPORT";
    /**
     * Fallback definition: tab separator and list creation on, in the same line layout that
     * savePreferences writes.
     */
    protected String sDefault = "<"+sPackName+">\r"
                                 + "<COLSEP>#TAB#</COLSEP>\r<CREATELIST>TRUE</CREATELIST>\r"
                                 + "</" + sPackName + ">\r";
    BundleHelper bundle = BundleHelper.getInstance(getClass().getClassLoader());

    public String getID() {
        return "com.zaldaro.QuickImport";
    }

    public String getName() {
        return "QuickImport";
    }

    public String getPack() {
        return "QuickImport";
    }

    public void close() {
    }

    public void initialize(EJPContext context) {
        super.initialize(context);
        try {
            MenuBar mbar = Application.getInstance().getMenuBar();
            boolean bFound = true;

            Menu menu = null;
            try {
                // An existing Quick menu is reused; a thrown error or a null result both lead to a
                // new menu.
                menu = mbar.getMenu("Quick");
            } catch (Exception e) {
                menu = null;
            }
            if (menu == null) {
                menu = new Menu("Quick");
                bFound = false;
            }
            Menu menu2 = new Menu(sVersion);

            MenuItem itemAll = new MenuItem(bundle.getStringFromBundle("menu.import.import", false));
            itemAll.setActionHandler(this);
            itemAll.setActionCommand("cmd.IMPORT.import");
            menu2.addMenuItem(itemAll);

            MenuItem itemSel = new MenuItem(bundle.getStringFromBundle("menu.import.preprocess1", false));
            itemSel.setActionHandler(this);
            itemSel.setActionCommand("cmd.IMPORT.preprocess1");
            menu2.addMenuItem(itemSel);
            menu.addSubMenu(menu2);
            // The menu is added to the bar only when it was newly created, so an existing Quick
            // menu is not added twice.
            if (!bFound) mbar.addMenu(menu);


            Toolbar bar = Application.getInstance().getToolbar();
            bar.addSeparator();
            Pixmap pm = getPixmap("/QuickImport.jpg");
            ToolbarButton tbt = new ToolbarButton(pm);
            tbt.setActionHandler(this);
            // This command matches neither preprocess branch in _handleAction, so the button
            // starts a full import.
            tbt.setActionCommand("cmd.IMPORT.all");
            bar.addButton(tbt);
            tbt.setTooltip(bundle.getStringFromBundle("menu.import", false));
        }

        catch(Exception e) {
            // Any failure while building the menu or toolbar is reported in a dialog instead of
            // stopping initialization.
            JOptionPane.showMessageDialog(null,"quickImport Initialize error:"+e.toString());
        }
    }


    public Pixmap getPixmap(String sResource) {
        Pixmap pm = null;
        try {
           InputStream ip = getClass().getResourceAsStream(sResource);
           // A missing resource gives a null stream; the resulting exception is caught below and
           // null is returned.
           byte[] jpegData = ip.readAllBytes();
           ip.close();
           pm = Pixmap.createPixmapFromJPEG(jpegData);
           return pm;
        }
        catch(Exception e) {
           return pm;
        }
    }

    public boolean checkLicB(int iL) {
        int iLicc = checkLic(iL);
        if (iLicc > 0) return true;
        return false;
    }

    public int checkLic(int iL) {
        // Example: with iLicense 100 (its starting value) the method returns 100 at once; a check
        // happens only after iLicense is set to -100.
        if (iLicense == -100) {
            DateFormat dfFormat = new SimpleDateFormat("yyyyMMdd");
            String ss = dfFormat.format(new Date(System.currentTimeMillis()));
            // The yyyyMMdd form makes string order match date order, so any day up to and
            // including sDemo counts as licensed.
            if (ss.compareTo(sDemo) <= 0) {
              iLicense = 100; //ga altijd door
              return iLicense;
          }
          try {
            int i = Application.getInstance().getApplicationType();
            RecordCollection rcoll = Application.getInstance().getCurrentRecordCollection();
            CumulusSession ses = rcoll.getCumulusSession();
            // For application types other than 3 and 2, one successful allocation is enough, and
            // it is released at once.
            if (3 != i && 2 != i) {
                if (ModuleRegistry.getInstance().allocateModuleLicense(ses, iL)) {
                    ModuleRegistry.getInstance().releaseModuleLicense(ses, iL);
                    iLicense = iL;
                }
                else {
                    JOptionPane.showMessageDialog(null,
                        (bundle.getStringFromBundle("ejp.name", false) + "\r\n\r\n" +
                        bundle.getStringFromBundle("err.license.single", false)));

                    iLicense = 0;
                }
            }
            else {

                  // For types 3 and 2, two allocations of the same license must both succeed; the
                  // inner one is released inside and the outer one below, so neither stays held.
                  if (ModuleRegistry.getInstance().allocateModuleLicense(ses, iL)) {
                      if (ModuleRegistry.getInstance().allocateModuleLicense(ses, iL)) {
                          ModuleRegistry.getInstance().releaseModuleLicense(ses, iL);
                          iLicense = iL;
                      }
                      else {
                        JOptionPane.showMessageDialog(null,
                            (bundle.getStringFromBundle("ejp.name", false) + "\r\n\r\n" +
                            bundle.getStringFromBundle("err.license.workgroup", false)));
                        iLicense = 0;
                      }
                      ModuleRegistry.getInstance()
                            .releaseModuleLicense(ses, iL);
                  }
                  else {
                    JOptionPane.showMessageDialog(null,
                        (bundle.getStringFromBundle("ejp.name", false) + "\r\n\r\n" +
                           (bundle.getStringFromBundle("err.license.workgroup", false))));
                    iLicense = 0;
                  }
            }
            // Success stores iL (258 for this plug-in) and failure stores 0, so the result is
            // cached and no dialog repeats on later calls.
            return iLicense;
          } catch (Exception e) {
            // If the check itself throws, for example with no current record collection, both
            // branches return iL without changing iLicense, so the next call tries again.
            int i = Application.getInstance().getApplicationType();
            if (3 != i && 2 != i) {
                return iL; //ga altijd door
            }
            else {
                return iL;
            }
        }
      }
      else {
          return iLicense;
      }
    }


  public String executeScriptingCommand(String cmd) {
      _handleAction(cmd);
      return "OK";
  }

  public void handleAction(ActionEvent event) {
      Object item = event.getSource();
      if (item instanceof ToolbarButton) {
          _handleAction(((ToolbarButton)item).getActionCommand());
      }
      else {
        // Any source other than a toolbar button is taken to be a menu item.
        _handleAction(((MenuItem)item).getActionCommand());
      }
  }


  private void _handleAction(String item) {

      // Reloads sDef first so the import uses the latest saved settings.
      if (!loadParams()) return;

        if (item.equals("cmd.IMPORT.preprocess1")) {
            ImportPlugin importPlugin = new ImportPlugin(false);
            importPlugin.doPreprocess1();
        }
        else {
                RecordCollection rCol = Application.getInstance().getCurrentRecordCollection();
                // Runs only with an open record collection that has at least one catalog;
                // otherwise the command does nothing.
                if ((rCol != null) && (rCol.getMultiCatalogCollection().countCatalogs() > 0)) {
                    String s = "";
                    CatalogCollection[] cuCollections;
                    cuCollections = new CatalogCollection[rCol.getMultiCatalogCollection().countCatalogs()];
                    for (int i = 0; i < rCol.getMultiCatalogCollection().countCatalogs(); i++) {
                        cuCollections[i] = rCol.getMultiCatalogCollection().getCatalogCollection(i);
                    }
                    ImportPlugin importPlugin = new ImportPlugin(false);
                    s = getXMLelement(sDef,"COLSEP");
                    // Empty or the #TAB# marker (any case) both mean a tab; any other text is used
                    // as the separator as is.
                    if (s == null || s.equalsIgnoreCase("")) s = "\t";
                    else if (s.equalsIgnoreCase("#tab#"))s = "\t";


                    boolean bList = false;
                    String s2 = getXMLelement(sDef,"CREATELIST");
                    if (s2 == null || s2.equalsIgnoreCase("") || s2.equalsIgnoreCase("true")) bList = true;


                    boolean bLic = false;
                    if (checkLic(iLic) > 0) bLic = true;

                    // A failed license check does not stop the import; it only passes true as the
                    // fourth argument.
                    importPlugin.doImport("", s, cuCollections, !bLic, false, bList);
                }
        }
    }

    private void parseXMLtoVector(String sParam) {
        vHTMLitems = new Vector();
        int iFase = -1;
        String ss = "";
        StringTokenizer st = null;
        // Lines are split on CR when one is present, otherwise on LF.
        if (sParam.indexOf("\r") > -1) st = new StringTokenizer(sParam, "\r");
        else st = new StringTokenizer(sParam, "\n");
        while (st.hasMoreTokens()) {
            String s = st.nextToken().trim();
             switch (iFase) {
                case -1:
                    // Phase -1 skips lines up to the opening pack tag, phase 0 waits for an
                    // ELEMENT tag, phase 1 gathers lines until its closing tag.
                    if (s.equalsIgnoreCase("<" + sPackName + ">")) iFase = 0;
                    break;
                case 0:
                    if (s.equalsIgnoreCase("<ELEMENT>")) {
                        iFase = 1;
                        ss = "";
                    }
                    break;
                case 1:
                    if (s.equalsIgnoreCase("</ELEMENT>")) {
                        if (!ss.equals(""))vHTMLitems.add(ss);
                        iFase = 0;
                        ss = "";
                    } else {
                        if (s.equalsIgnoreCase("<ELEMENT>")) s = "";
                        if (ss.equals("")) ss = s;
                        else ss = ss + '\r' + s;
                    }
                    break;
             }
        }
        // If no block was found, sDef is reset to the default and parsed again; the default has no
        // ELEMENT blocks and now equals sDef, so the second pass ends the recursion.
        if (vHTMLitems.size() == 0 && !sDef.equals(sDefault)) {
            sDef = sDefault;
            parseXMLtoVector(sDef);
        }
    }


    /**
     * Returns the text of the first element named sElem, or an empty string when it is absent.
     * Example: the line <COLSEP>;</COLSEP> gives substring(8, 9), which is ";". If the opening tag
     * ends its line, the following lines up to a closing-tag-only line are joined with CR.
     */
    public String getXMLelement(String sXML, String sElem) {
        String ss = "";
        StringTokenizer st = null;
        if (sXML.indexOf("\r") > -1) st = new StringTokenizer(sXML, "\r");
        else st = new StringTokenizer(sXML, "\n");
        String s;
        int iFase = 0;
        while (st.hasMoreTokens()) {
            s = st.nextToken().trim();
             switch (iFase) {
                case 0:
                    if (s.startsWith("<" + sElem + ">")){
                      if (s.endsWith("</" + sElem + ">")){
                        ss=s.substring(sElem.length()+2,s.indexOf("</" + sElem + ">"));
                        iFase = 2;
                      }else iFase = 1;
                    }
                    break;
                case 1:
                    if (s.equals("</" + sElem + ">")) iFase = 2;
                    else if (ss.equals("")) ss = s;
                    else ss = ss + '\r' + s;
                    break;
             }
             if (iFase == 2) break;
        }
        return ss;
    }

    /**
     * Loads the stored definition into sDef, falling back to the default when there is no pack or
     * slot 1 is empty or unreadable; it returns false only if something unexpected throws.
     */
    public boolean loadParams() {
        try {
            if (loadPack()) {
                String s = "";
                try {
                    s = prefs.getString(1);
                } catch (Exception e) {}
                if (s != null && ! s.equals(""))sDef = s;
                else sDef = sDefault;
            } else sDef = sDefault;
            return true;
        } catch (Exception e) {
            sDef = sDefault;
            return false;
        }
    }

    public boolean loadPack() {
        try {
            RecordCollection rcoll = Application.getInstance().getCurrentRecordCollection();
            CumulusSession ses = rcoll.getCumulusSession();
            // Preferences are looked up per session under this plug-in's ID; no current collection
            // or a missing entry both give false.
            prefs = RegistryManager.getInstance().getGeneralEJPRegistry().getPreferencesAsJPack(ses, getID());
            if (prefs == null) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public EJPPreferencePanel getPreferencePanel() {
      // Each call makes a new panel, and each panel builds and caches its own components.
      return new ImportEJPPrefPanel(this);
    }

}
