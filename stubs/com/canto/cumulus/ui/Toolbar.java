// Stand-in for the host's toolbar (see README), backed by a Swing toolbar.
package com.canto.cumulus.ui;

import javax.swing.JToolBar;

public class Toolbar {

    final JToolBar component = new JToolBar();

    public void addSeparator() {
        component.addSeparator();
    }

    public void addButton(ToolbarButton button) {
        component.add(button.component);
    }
}
