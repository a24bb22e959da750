// Stand-in for the context that the host hands a plug-in (see README).
package com.canto.cumulus.ejp;

public class EJPContext {
}
