package unnamed;

import app.ext.ViewUtils;
import app.util.AppPrefs;
import app.util.DebugLog;
import app.share.ShareSettings;
import app.vpn.task.NoOpIntConsumer;
import app.vpn.task.TrafficLimitHandler;
import app.vpn.task.UserTrafficConfig;

import com.pv.common.model.ProfileParam;

/**
 * Mode 0 clears the owner's flag. Mode 1 records a timestamp and reconnects, but only while the
 * flag is 0.
 */
public final class CheckTrafficLimitTask extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object owner;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            ((TrafficLimitHandler) this.owner).parent.callback.owner.flag = 0;
            return m2.o.a;
        } else if (i == 1) {
            UserTrafficConfig userTrafficConfig = ((TrafficLimitHandler) this.owner).parent.callback.owner;
            // The flag is set to -1 below, so repeated calls do nothing until mode 0 resets it.
            if (userTrafficConfig.flag == 0) {
                long currentTimeMillis = System.currentTimeMillis();
                UserTrafficConfig.Companion companion = UserTrafficConfig.Companion;
                AppPrefs appPrefs = AppPrefs.PrefsStore;
                ShareSettings shareSettings = ShareSettings.INSTANCE;
                // The key ends with the user id, so each user keeps a separate timestamp.
                appPrefs.putLong("config_traffic_low_speed_" + ShareSettings.shareConfig.getUserId(), currentTimeMillis, true);
                userTrafficConfig.flag = -1;
                ViewUtils.getTrafficController(((TrafficLimitHandler) this.owner).parent.callback.owner).selectProfile(new ProfileParam(false, false, ViewUtils.getCurrentProfile(((TrafficLimitHandler) this.owner).parent.callback.owner), 3, null), NoOpIntConsumer.instance);
                DebugLog.logDebug(UserTrafficConfig.TAG, "checkTrafficLimit no left and reconnect to vpn");
            }
            return m2.o.a;
        } else {
            throw null;
        }
    }

    public CheckTrafficLimitTask(int i, Object obj) {
        super(0);
        this.mode = i;
        this.owner = obj;
    }
}
