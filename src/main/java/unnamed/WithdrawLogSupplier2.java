/*
 * Builds one debug log line on demand for a withdrawal request, with the label picked by variant:
 * a String target for the url (0) and the response (4), a RemoteContext for the client id (1), and
 * any object's toString for the error (5).
 */
package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;

public final class WithdrawLogSupplier2 extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int variant;
    public final Object target;

    public WithdrawLogSupplier2(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final String invoke() {
        switch (this.variant) {
            case 0:
                return "url: " + ((String) this.target);
            case 1:
                return "unique id : " + ((RemoteContext) this.target).getClientId(false);
            case 2:
                // Secrets are masked in log output
                return "withdraw_pass: ***";
            // Like variant 2, this case never reads the target, so the code itself never reaches
            // the log.
            case 3:
                return "verify_code: ***";
            case 4:
                return "rep:  " + ((String) this.target);
            case 5:
                return "error: " + this.target;
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
