/*
 * Stand-in for the app's string-hiding cipher, which the first commit lacks. It is not rebuilt:
 * decrypt leaves the bytes as they are, so hidden strings stay hidden.
 */
package app.crypto;

public class ByteCipher {
    public static void decrypt(byte[] data, String key) {
    }
}
