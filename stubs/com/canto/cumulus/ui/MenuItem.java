// Stand-in for the host's menu item (see README), backed by a Swing menu item.
package com.canto.cumulus.ui;

import javax.swing.JMenuItem;

public class MenuItem extends ActionControl {

    public MenuItem(String label) {
        super(new JMenuItem(label));
    }
}
