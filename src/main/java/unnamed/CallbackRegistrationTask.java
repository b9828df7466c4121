/*
 * Holds two shared no-argument tasks picked by variant: variant 0 does nothing and returns m2.o.a,
 * and variant 1 asks AccountManager to refresh the user, passing false and the
 * ConnectSwitchHandler singleton as the callback.
 */
package unnamed;

import app.account.AccountManager;
import app.vpn.connect.ConnectSwitchHandler;

public final class CallbackRegistrationTask extends m2.x.c.j implements m2.x.b.a {
    public static final CallbackRegistrationTask MODE_ONE = new CallbackRegistrationTask(1);
    public static final CallbackRegistrationTask MODE_ZERO = new CallbackRegistrationTask(0);
    public final int variant;

    public CallbackRegistrationTask(int i) {
        super(0);
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        if (i == 0) {
            return m2.o.a;
        }
        if (i == 1) {
            ConnectSwitchHandler connectSwitchHandler = ConnectSwitchHandler.INSTANCE;
            // A null ConnectSwitchHandler.INSTANCE goes to m2.x.c.i.g with callback and then
            // throws, so no refresh is requested.
            if (connectSwitchHandler != null) {
                AccountManager.Companion.getInstance().refreshUser(false, connectSwitchHandler);
            } else {
                m2.x.c.i.g("callback");
                throw null;
            }
            return m2.o.a;
        }
        // Other variants throw NullPointerException.
        throw null;
    }
}
