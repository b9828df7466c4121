/*
 * Maps a String through StringCipher as a one-argument function: the shared variant 0 instance
 * encrypts its input and the variant 1 instance decrypts it.
 */
package unnamed;

import app.crypto.StringCipher;

public final class StringMapper extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function1<String, String> {
    public static final StringMapper MODE_ONE = new StringMapper(1);
    public static final StringMapper MODE_ZERO = new StringMapper(0);
    public final int variant;

    public StringMapper(int i) {
        super(1);
        this.variant = i;
    }

    @Override
    public final String invoke(String obj) {
        switch (this.variant) {
            case 0:
                String str = obj;
                if (str != null) {
                    return StringCipher.encrypt(str);
                }
                // A null input throws NullPointerException with message it before StringCipher is
                // called.
                throw new NullPointerException("it");
            case 1:
                String str2 = obj;
                if (str2 != null) {
                    return StringCipher.decrypt(str2);
                }
                throw new NullPointerException("it");
            default:
                // Unknown variants fail with an IllegalStateException naming the variant, for
                // example variant 2 gives the message variant 2.
                throw new IllegalStateException("variant " + this.variant);
        }
    }
}
