/*
 * Loads the ssl-local library when the class is first used and declares one native method that
 * returns bytes.
 */
package com.syvonix.ssl.local;

public class SSLConnection {

    static {
        System.loadLibrary("ssl-local");
    }

    public static native byte[] getToken();
}
