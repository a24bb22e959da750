// Stand-in for the host's base class of a plug-in's preferences panel (see README): it keeps the plug-in.
package com.canto.cumulus.ejp;

import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;

public abstract class DefaultEJPPreferencePanel implements EJPPreferencePanel {

    private final EJP ejp;

    public DefaultEJPPreferencePanel(EJP ejp) {
        this.ejp = ejp;
    }
}
