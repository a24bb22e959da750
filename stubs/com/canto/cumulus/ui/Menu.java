// Stand-in for the host's menu (see README), backed by a Swing menu.
package com.canto.cumulus.ui;

import javax.swing.JMenu;

public class Menu {

    final JMenu component;

    public Menu(String name) {
        component = new JMenu(name);
    }

    public void addMenuItem(MenuItem item) {
        component.add(item.component);
    }

    public void addSubMenu(Menu menu) {
        component.add(menu.component);
    }
}
