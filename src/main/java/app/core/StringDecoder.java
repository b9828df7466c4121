/*
 * Turns an encoded string into text in three steps: EncodingUtils.decode with flag 2 gives bytes,
 * ByteCipher.decrypt is applied to them with a fixed key string, and the same array is read back
 * as UTF-8.
 */
package app.core;

import app.crypto.ByteCipher;

import app.util.EncodingUtils;

import java.io.UnsupportedEncodingException;

public final class StringDecoder {
    public static final ByteCipher decoder = new ByteCipher();

    public static String decode(String encoded) {
        try {
            byte[] decodeByte = EncodingUtils.decode(encoded, 2);
            ByteCipher.decrypt(decodeByte, "MxkZBCgdXQoOAQ==");
            return new String(decodeByte, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            // Fall back to the platform default charset.
            byte[] decodeByte = EncodingUtils.decode(encoded, 2);
            ByteCipher.decrypt(decodeByte, "MxkZBCgdXQoOAQ==");
            return new String(decodeByte);
        }
    }

}
