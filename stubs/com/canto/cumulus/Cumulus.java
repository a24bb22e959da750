// Stand-in for the host API's entry point (see README).
package com.canto.cumulus;

public class Cumulus {

    public static void CumulusStart() {
    }

    public static CumulusSession newSession() {
        return new CumulusSession();
    }

    /** Only the equality operator, token 2, is known. */
    public static String findToken(int token) {
        if (token != 2) {
            throw new IllegalArgumentException("unknown find token " + token);
        }
        return "is";
    }
}
