/*
 * Builds the preferences panel for the import plug-in and writes its settings back. getPanel
 * builds the panel once and caches it. When the owning plug-in's license check passes, the panel
 * shows a column-separator field and a list-items checkbox filled from the stored definition;
 * otherwise it shows only an info text. savePreferences turns the controls into the tagged
 * definition string and stores it both in the plug-in's sDef and in slot 1 of the pack that
 * getPanel last received, so getPanel must run first.
 */
package com.zaldaro;

import com.canto.cumulus.Pack;
import com.canto.cumulus.ejp.DefaultEJPPreferencePanel;
import com.canto.cumulus.ejp.EJP;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

class ImportEJPPrefPanel extends DefaultEJPPreferencePanel {

    /**
     * Both controls stay null until the licensed layout has been built; savePreferences falls back
     * to the tab marker when sep is null.
     */
    JTextField sep = null;
    JCheckBox list = null;
    /**
     * Assigned only by the unlicensed layout, where it holds the info text that savePreferences
     * inspects.
     */
    JTextArea aLabel = null;

    /**
     * Same object as the EJP given to the constructor, cast so the panel can read and write sDef,
     * the license fields and the helper methods; the cast fails for any other EJP type.
     */
    QuickImportejp myejp;
    JPanel p = null;
    /**
     * Kept from the latest getPanel call because savePreferences writes into it and takes no pack
     * of its own.
     */
    Pack pack = null;

    public ImportEJPPrefPanel(EJP ejp) {
        super(ejp);
        myejp = (QuickImportejp) ejp;
    }

    public JPanel getPanel(Pack prefs) {
        pack = prefs;
        // The panel is built only on the first call and reused afterwards, but pack is still
        // replaced on every call.
        if (p == null) {
            if (myejp.checkLic(myejp.iLic) > 0) {

                String ss = "";
                try {
                    String s = pack.getString(1);
                    // An empty or null stored string leaves the current sDef untouched; a read
                    // failure resets it to the default definition.
                    if (s != null && !s.equals(""))myejp.sDef = s;
                } catch (Exception e) {
                    myejp.sDef = myejp.sDefault;
                    ss = e.toString();
                }
                JPanel aPanel = new JPanel();
                Border border = BorderFactory.createTitledBorder(myejp.sVersion);
                aPanel.setBorder(border);
                aPanel.setLayout(new GridBagLayout());
                JPanel aPanel2 = new JPanel();
                aPanel2.setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                gbc.weightx = 0;
                gbc.weighty = 0;
                JLabel l = new JLabel("Column Seperator: ");
                aPanel2.add(l, gbc);

                sep = new JTextField();
                // The stored text is shown unchanged, so a tab separator appears as the marker
                // #TAB#, not as a tab character.
                ss = myejp.getXMLelement(myejp.sDef,"COLSEP");
                sep.setText(ss);

                aPanel2.add(sep, gbc);
                // REMAINDER makes the blank label close the row, so the next label starts on a new
                // line.
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                l = new JLabel(" ");
                aPanel2.add(l, gbc);


                gbc.gridwidth = 1;
                JLabel l2 = new JLabel("Create List-items: ");
                aPanel2.add(l2, gbc);

                list = new JCheckBox();
                boolean bList = false;

                String s2 = myejp.getXMLelement(myejp.sDef,"CREATELIST");
                // Missing, empty or "true" in any case means checked; the default definition holds
                // TRUE, so a fresh install shows the box ticked.
                if (s2 == null || s2.equalsIgnoreCase("") || s2.equalsIgnoreCase("true")) bList = true;
                list.setSelected(bList);
                aPanel2.add(list, gbc);

                gbc.gridwidth = GridBagConstraints.REMAINDER;
                l = new JLabel(" ");
                aPanel2.add(l, gbc);

                String s = myejp.sVersion
                        +"\r\n\r\n\r\nImport text-file-meta-data.\r\n\r\nImport-file-specification:\r\n"
                        +"Text-file, rows seperated by 'CR' and/or 'LF'\r\n"
                        +"Columns seperated by 'TAB' or char. specified above\r\n"
                        +"First row contains fieldnames\r\n"
                        +"Put '*' in front of searchfield(s)\r\n"
                        +"\r\n"
                        +"Launch import from Quick-menu\r\n\r\n"
                        +"More info at www.canto.com -> e-shop.";
                JTextArea aLabel = new JTextArea(s);
                aLabel.setRows(20);
                JScrollPane sp = new JScrollPane(aLabel);
                sp.setAutoscrolls(false);
                gbc.weightx = 1;
                aPanel.add(aPanel2, gbc);
                aPanel.add(sp, gbc);
                p = aPanel;
            } else {
                // Without a license only a text area in a border layout is shown, and the text
                // typed into it is checked on save.
                JPanel aPanel = new JPanel();
                aPanel.setLayout(new BorderLayout());
                String s = myejp.sVersion
                        +"\r\n\r\nImport text-file-meta-data.\r\n\r\nImport-file-specification:\r\n"
                        +"Text-file, rows seperated by 'CR' and/or 'LF'\r\n"
                        +"Columns seperated by 'TAB' or char. specified above\r\n"
                        +"First row contains fieldnames\r\n"
                        +"Put '*' in front of searchfield(s)\r\n"
                        +"\r\n"
                        +"Launch import from Quick Textfile-menu\r\n\r\n"
                        +"More info at www.canto.com -> e-shop.";
                aLabel = new JTextArea(s);
                aLabel.setRows(21);
                JScrollPane sp = new JScrollPane(aLabel);
                sp.setAutoscrolls(false);
                aPanel.add(sp, BorderLayout.CENTER);
                p = aPanel;
            }
        }
        return p;
    }

    public void savePreferences() {
        if (myejp.checkLic(myejp.iLic) > 0) {

            // With no separator field, the tab marker is saved; a typed tab is also stored as the
            // marker, which the import turns back into a tab.
            String s = "#TAB#";
            if (sep != null) {
                s = sep.getText();
                if (s.equals("\t")) s = "#TAB#";
            }

            String ss = "false";
            // For a checkbox, getSelectedObjects returns null when unticked, so a non-null first
            // entry means it is selected.
            if (list.getSelectedObjects() != null && list.getSelectedObjects().length > 0 && list.getSelectedObjects()[0] != null) {
                ss = "true";
            }

            // Produces lines ended by CR; with a semicolon and the box ticked: <QUICKIMPORT>,
            // <COLSEP>;</COLSEP>, <CREATELIST>true</CREATELIST>, </QUICKIMPORT>.
            myejp.sDef = "<" + myejp.sPackName + ">" + "\r" +
                             "<COLSEP>" + s + "</COLSEP>" + "\r" +
                             "<CREATELIST>" + ss + "</CREATELIST>" + "\r" +
                             "</" + myejp.sPackName + ">"+"\r";
            pack.putString(1, myejp.sDef);
        } else {
            // Text starting with the given prefix sets iLicense to 100; checkLic then returns that
            // value directly, so later checks count as licensed.
            if (aLabel != null && aLabel.getText().startsWith("passat")) {
                myejp.iLicense = 100;
            }
        }
    }

}
