// Stand-in for the host's action handler (see README): what a menu item or toolbar button calls.
package com.canto.cumulus.ui.event;

import java.awt.event.ActionEvent;

public interface ActionHandler {

    void handleAction(ActionEvent event);
}
