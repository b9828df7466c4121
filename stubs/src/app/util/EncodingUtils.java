/*
 * Stand-in for the first step of the app's string hiding (see app.crypto.ByteCipher): it
 * decodes nothing and hands the text's own bytes on.
 */
package app.util;

import java.nio.charset.StandardCharsets;

public class EncodingUtils {
    public static byte[] decode(String text, int flags) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
