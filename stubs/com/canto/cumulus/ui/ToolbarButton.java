// Stand-in for the host's toolbar button (see README), backed by a Swing button showing the image.
package com.canto.cumulus.ui;

import com.canto.cumulus.Pixmap;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ToolbarButton extends ActionControl {

    public ToolbarButton(Pixmap pixmap) {
        super(pixmap == null ? new JButton("?") : new JButton(new ImageIcon(pixmap.getImage())));
    }

    public void setTooltip(String tooltip) {
        component.setToolTipText(tooltip);
    }
}
