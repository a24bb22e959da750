// Stand-in for the host's plug-in base class (see README): it keeps the context.
package com.canto.cumulus.ejp;

public abstract class AbstractGenericEJP implements EJP {

    private EJPContext context;

    public void initialize(EJPContext context) {
        this.context = context;
    }
}
