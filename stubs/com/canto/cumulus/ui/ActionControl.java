// Stand-in for what the host's menu items and toolbar buttons share (see README): a Swing button
// whose click runs the plug-in's handler with this control as the event's source.
package com.canto.cumulus.ui;

import com.canto.cumulus.ui.event.ActionHandler;

import javax.swing.AbstractButton;

abstract class ActionControl {

    final AbstractButton component;

    ActionControl(AbstractButton component) {
        this.component = component;
    }

    public void setActionHandler(ActionHandler handler) {
        component.addActionListener(e -> Application.dispatch(this, handler, getActionCommand()));
    }

    public void setActionCommand(String command) {
        component.setActionCommand(command);
    }

    public String getActionCommand() {
        return component.getActionCommand();
    }
}
