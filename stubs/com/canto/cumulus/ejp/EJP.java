// Stand-in for the host's plug-in interface (see README): what the host calls on a plug-in.
package com.canto.cumulus.ejp;

import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;

public interface EJP {

    void initialize(EJPContext context);

    String getID();

    String getName();

    void close();

    EJPPreferencePanel getPreferencePanel();

    String executeScriptingCommand(String command);
}
