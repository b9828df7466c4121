/*
 * Stand-in for the app's native library "ssl-local", which can't be had: no token. Replaces
 * src/main/java/com/syvonix/ssl/local/SSLConnection.java in the build.
 */
package com.syvonix.ssl.local;

public class SSLConnection {

    public static byte[] getToken() {
        return new byte[0];
    }
}
