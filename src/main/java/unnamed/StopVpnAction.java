package unnamed;

import android.util.Log;

import app.account.AccountEvent;
import app.account.AccountManager;
import app.account.VipCheckFailedLog;
import app.log.LogFlags;
import app.log.TraceLog;

/**
 * DEFAULT does nothing. STOP logs the failed check and then dispatches STOP_VPN, and other modes
 * throw.
 */
public final class StopVpnAction extends m2.x.c.j implements m2.x.b.a {
    public static final StopVpnAction DEFAULT = new StopVpnAction(0);
    public static final StopVpnAction STOP = new StopVpnAction(1);
    public final int mode;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return m2.o.a;
        }
        if (i == 1) {
            // This flag gates only the log line. The STOP_VPN dispatch below always happens.
            if (LogFlags.enabled) {
                Log.d(LogFlags.tag + "_BaseAccount", TraceLog.Companion.format(VipCheckFailedLog.instance));
            }
            AccountManager.dispatchEvent(AccountManager.Companion.getInstance(), AccountEvent.STOP_VPN, null, 2);
            return m2.o.a;
        }
        throw null;
    }

    public StopVpnAction(int i) {
        super(0);
        this.mode = i;
    }
}
