/*
 * Builds the log message for an unbind outcome from the UnbindResultHandler's owner name: success
 * in mode 0, and failure for a sync account error in mode 1.
 */
package unnamed;

import app.account.UnbindResultHandler;

public final class UnbindLogLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object host;

    public UnbindLogLambda(int mode, Object host) {
        super(0);
        this.mode = mode;
        this.host = host;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                return "unbind failed for sync account error: " + ((UnbindResultHandler) this.host).owner.name;
            }
            // Other modes throw NullPointerException.
            throw null;
        }
        return "unbind success: " + ((UnbindResultHandler) this.host).owner.name;
    }
}
