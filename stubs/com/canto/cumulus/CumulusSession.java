// Stand-in for the host API's session (see README). The serial is the API's licence key: this
// stand-in holds no licence, so it refuses every serial.
package com.canto.cumulus;

public class CumulusSession {

    public Server connectToServer(String serial, boolean write, String host, String user, String password) {
        throw new IllegalStateException("Serial refused: no licence for the API (" + host + ")");
    }
}
