/*
 * Stand-in for the app's preference-value cipher (see ByteCipher), which the first commit lacks.
 * It is not rebuilt: both directions leave the text as it is.
 */
package app.crypto;

public class StringCipher {
    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
