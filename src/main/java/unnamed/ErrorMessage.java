/*
 * Builds one log line per mode from the stored value: a response field, an IOException or
 * Exception message, or a holder field. Other modes throw NullPointerException.
 */
package unnamed;

import java.io.IOException;

public final class ErrorMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object value;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return "rep: " + ((n2.c0) this.value).i;
        } else if (i == 1) {
            // A null exception message is concatenated as "e: null".
            return "e: " + ((IOException) this.value).getMessage();
        } else if (i == 2) {
            return "e: " + ((Exception) this.value).getMessage();
        } else if (i != 3) {
            throw null;
        } else {
            return "error->  " + ((m2.x.c.u) this.value).a;
        }
    }

    public ErrorMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
