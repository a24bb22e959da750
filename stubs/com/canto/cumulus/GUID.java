// Stand-in for the host API's field IDs (see README): only the category name's.
package com.canto.cumulus;

public class GUID {

    public static final GUID UID_CAT_NAME = new GUID();
}
