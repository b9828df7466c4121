/*
 * Provides shared no-argument actions. DEFAULT does nothing. STOP logs a failed VIP check when
 * logging is enabled and then sends AccountEvent.STOP_VPN through the AccountManager instance.
 */
package unnamed;

import android.util.Log;

import app.account.AccountEvent;
import app.account.AccountManager;
import app.account.VipCheckFailedLog;
import app.log.LogFlags;
import app.log.TraceLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StopVpnAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Usable where an action is required but no work should happen.
     */
    public static final StopVpnAction DEFAULT = new StopVpnAction(0);
    public static final StopVpnAction STOP = new StopVpnAction(1);
    public final int mode;

    @Override
    public final Unit invoke() {
        int i = this.mode;
        if (i == 0) {
            return Unit.INSTANCE;
        }
        if (i == 1) {
            // The log line is optional, and the event is sent whether or not logging is on.
            if (LogFlags.INSTANCE.getEnabled()) {
                Log.d(LogFlags.INSTANCE.getTagPrefix() + "_BaseAccount", TraceLog.Companion.format(VipCheckFailedLog.INSTANCE));
            }
            AccountManager.getInstance().notifyEvent(AccountEvent.STOP_VPN);
            return Unit.INSTANCE;
        }
        throw null;
    }

    public StopVpnAction(int i) {
        super(0);
        this.mode = i;
    }
}
