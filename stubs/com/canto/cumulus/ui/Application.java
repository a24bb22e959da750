// Stand-in for the host program (see README). Its main does the host's part: it opens each folder
// that it is given as one catalog, loads the plug-in, and shows a window with the menus and the
// toolbar that the plug-in filled, beside the host's own Edit > Preferences. It prints the open
// catalogs once opened and again after each action of the plug-in ends.
package com.canto.cumulus.ui;

import com.canto.cumulus.Catalog;
import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.Cumulus;
import com.canto.cumulus.MultiCatalogCollection;
import com.canto.cumulus.ejp.EJP;
import com.canto.cumulus.ejp.EJPContext;
import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.canto.cumulus.ui.event.ActionHandler;
import com.canto.cumulus.utils.JPack;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Application {

    private static Application instance;

    private final MenuBar menuBar = new MenuBar();
    private final Toolbar toolbar = new Toolbar();
    private final RecordCollection recordCollection;
    private final JFrame frame = new JFrame();
    private EJP ejp;

    private Application(RecordCollection recordCollection) {
        this.recordCollection = recordCollection;
        JMenu edit = new JMenu("Edit");
        JMenuItem preferences = new JMenuItem("Preferences...");
        preferences.addActionListener(e -> showPreferences());
        edit.add(preferences);
        menuBar.component.add(edit);
    }

    /** args[0]: the plug-in's class name; every further argument a folder to open as a catalog. */
    public static void main(String[] args) throws Exception {
        List<CatalogCollection> collections = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            File folder = new File(args[i]);
            CatalogCollection collection = new CatalogCollection(new Catalog(folder.getName()));
            File[] files = folder.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                collection.catalogAsset(file);
            }
            collections.add(collection);
        }
        Cumulus.CumulusStart();
        instance = new Application(new RecordCollection(Cumulus.newSession(), new MultiCatalogCollection(collections)));
        instance.printCatalogs();
        instance.ejp = (EJP) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        instance.ejp.initialize(new EJPContext());
        instance.show();
    }

    private void show() {
        frame.setTitle("Host - " + ejp.getName());
        frame.setJMenuBar(menuBar.component);
        frame.add(toolbar.component, BorderLayout.NORTH);
        frame.setSize(600, 400);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ejp.close();
            }
        });
        frame.setVisible(true);
    }

    private void showPreferences() {
        EJPPreferencePanel panel = ejp.getPreferencePanel();
        JPack pack = RegistryManager.getInstance().getGeneralEJPRegistry()
                .getPreferencesAsJPack(recordCollection.getCumulusSession(), ejp.getID());
        int answer = JOptionPane.showConfirmDialog(frame, panel.getPanel(pack),
                "Preferences", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            panel.savePreferences();
        }
    }

    /** Runs the handler on a thread of its own, then prints the catalogs. */
    static void dispatch(Object source, ActionHandler handler, String command) {
        new Thread(() -> {
            try {
                handler.handleAction(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
            } finally {
                instance.printCatalogs();
            }
        }).start();
    }

    private void printCatalogs() {
        for (int i = 0; i < recordCollection.getMultiCatalogCollection().countCatalogs(); i++) {
            System.out.print(recordCollection.getMultiCatalogCollection().getCatalogCollection(i).getCatalog());
        }
        System.out.flush();
    }

    public static Application getInstance() {
        return instance;
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** A single-user host: the plug-in takes 2 and 3 for the workgroup kinds. */
    public int getApplicationType() {
        return 1;
    }

    public RecordCollection getCurrentRecordCollection() {
        return recordCollection;
    }
}
