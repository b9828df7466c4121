package unnamed;

import app.crypto.StringCipher;

/**
 * Stateless string function. MODE_ZERO encrypts with StringCipher and MODE_ONE decrypts, so both
 * shared instances can be reused freely.
 */
public final class StringMapper extends m2.x.c.j implements m2.x.b.l {
    public static final StringMapper MODE_ONE = new StringMapper(1);
    public static final StringMapper MODE_ZERO = new StringMapper(0);
    public final int variant;

    public StringMapper(int i) {
        super(1);
        this.variant = i;
    }

    @Override
    public final Object k(Object obj) {
        // A null string, or a variant other than 0 or 1, ends in a thrown exception.
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                if (str != null) {
                    return StringCipher.encrypt(str);
                }
                m2.x.c.i.g("it");
                throw null;
            case 1:
                String str2 = (String) obj;
                if (str2 != null) {
                    return StringCipher.decrypt(str2);
                }
                m2.x.c.i.g("it");
                throw null;
            default:
                throw null;
        }
    }
}
