// Stand-in for the host's preferences panel interface (see README): the host shows getPanel and
// calls savePreferences on OK.
package com.canto.cumulus.modules.ejpregistries;

import com.canto.cumulus.Pack;

import javax.swing.JPanel;

public interface EJPPreferencePanel {

    JPanel getPanel(Pack prefs);

    void savePreferences();
}
