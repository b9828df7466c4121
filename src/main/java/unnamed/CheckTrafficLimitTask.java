/*
 * Handles the low-traffic state kept in a UserTrafficConfig, reached through the owning
 * TrafficLimitHandler. Mode 0 resets the config's flag to 0. Mode 1, only while the flag is 0,
 * stores the current time, sets the flag to -1, reselects the current site's profile and logs a
 * debug line. The flag therefore lets mode 1 act once, until mode 0 clears it.
 */
package unnamed;

import app.core.AppHolder;
import app.util.AppPrefs;
import app.util.DebugLog;
import app.util.ExtensionsKt;
import app.vpn.service.VpnController;
import app.vpn.connect.SignKeysHandler;
import app.vpn.task.SiteSelector;
import app.vpn.task.TrafficLimitHandler;
import app.vpn.task.UserTrafficConfig;

import com.pv.common.model.ProfileParam;

public final class CheckTrafficLimitTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final Object owner;

    @Override
    public final kotlin.Unit invoke() {
        int i = this.mode;
        // This is resolved before the mode check, so both modes need the whole parent chain in
        // place.
        UserTrafficConfig userTrafficConfig = ((TrafficLimitHandler) this.owner).getParent().getParent().getOwner();
        if (i == 0) {
            userTrafficConfig.setFlag(0);
            return kotlin.Unit.INSTANCE;
        } else if (i == 1) {
            if (userTrafficConfig.getFlag() == 0) {
                long currentTimeMillis = System.currentTimeMillis();
                // The key ends with the channel, as UserTrafficConfig.requestTrafficCheck reads it.
                AppPrefs.INSTANCE.putLong("config_traffic_low_speed_" + AppHolder.INSTANCE.getChannel(), currentTimeMillis, true);
                // The flag is set before reconnecting, so a second mode 1 call sees -1 and does
                // nothing.
                userTrafficConfig.setFlag(-1);
                VpnController controller = ExtensionsKt.vpnController(userTrafficConfig);
                // Without a controller, only the timestamp and the flag change, and the log line
                // still follows.
                if (controller != null) {
                    controller.selectProfile(new ProfileParam(false, false, SiteSelector.currentSite()), SignKeysHandler.INSTANCE);
                }
                DebugLog.logDebug(UserTrafficConfig.TAG, "checkTrafficLimit no left and reconnect to vpn");
            }
            return kotlin.Unit.INSTANCE;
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
