// Stand-in for the host's menu bar (see README), backed by the Swing menu bar that the window shows.
package com.canto.cumulus.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

public class MenuBar {

    final JMenuBar component = new JMenuBar();
    private final List<Menu> menus = new ArrayList<>();

    /** Null when the plug-ins added no menu of that name. */
    public Menu getMenu(String name) {
        for (Menu menu : menus) {
            if (menu.component.getText().equals(name)) {
                return menu;
            }
        }
        return null;
    }

    public void addMenu(Menu menu) {
        menus.add(menu);
        component.add(menu.component);
    }
}
