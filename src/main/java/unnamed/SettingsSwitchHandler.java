package unnamed;

import android.content.Intent;

import app.account.AccountManager;
import app.account.AccountProvider;
import app.account.PayType;
import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.VpnAccessKt;
import app.vpn.env.EnvEmptyHolderFour;
import app.vpn.task.ProxySettings;

import com.pv.common.model.VpnState;
import com.syvonix.connect.view.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback taking a Boolean switch state. Mode 0 stores it as a flag on the proxy settings, mode 1
 * stores it as an int preference, and any other mode throws NullPointerException.
 */
public final class SettingsSwitchHandler implements Function1<Boolean, Unit> {
    public final int mode;
    public final Object activity;

    @Override
    public final Unit invoke(Boolean obj) {
        int i = this.mode;
        if (i == 0) {
            boolean booleanValue = ((Boolean) obj).booleanValue();
            // Only switching on is checked against the account. Switching off is always stored.
            if (booleanValue) {
                AccountProvider account = AccountManager.Companion.getInstance().getAccount();
                // Non-paying accounts leave the settings screen instead of enabling the option
                if (account.getPayType() != PayType.PAY) {
                    EventBus.getDefault().post(new EnvEmptyHolderFour());
                    ((SettingsActivity) this.activity).finish();
                    return Unit.INSTANCE;
                }
            }
            ProxySettings.INSTANCE.setStoredFlag(booleanValue);
            return Unit.INSTANCE;
        } else if (i == 1) {
            // true becomes 1 and false becomes 0, the same form as the stored mode it is compared
            // with below.
            int booleanValue2 = ((Boolean) obj).booleanValue() ? 1 : 0;
            ProxySettings settings = ProxySettings.INSTANCE;
            // A reconnect happens only when the value differs from the stored mode. The preference
            // below is written in both cases.
            // A running VPN reloads its settings; a stopped one takes the new mode on its next start.
            if (settings.getStoredMode() != booleanValue2
                    && VpnAccessKt.vpnController(ViewUtils.INSTANCE, this.activity).getState() == VpnState.Connected) {
                ((SettingsActivity) this.activity).sendBroadcast(new Intent("com.github.shadowsocks.RELOAD"));
            }
            AppPrefs.INSTANCE.edit(false).putInt("st_s_a_c_m_n", booleanValue2).apply();
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    public SettingsSwitchHandler(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }
}
