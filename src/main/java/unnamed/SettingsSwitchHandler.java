package unnamed;

import app.account.Account;
import app.account.AccountManager;
import app.account.PayType;
import app.ext.ViewUtils;
import app.util.AppPrefs;
import app.vpn.env.EnvEmptyHolderFour;
import app.vpn.task.ProxySettings;

import com.syvonix.connect.view.SettingsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback taking a Boolean switch state. Mode 0 stores it as a flag on the proxy settings, mode 1
 * stores it as an int preference, and any other mode throws NullPointerException.
 */
public final class SettingsSwitchHandler extends m2.x.c.j implements m2.x.b.l {
    public final int mode;
    public final Object activity;

    @Override // m2.x.b.l
    public final Object k(Object obj) {
        int i = this.mode;
        if (i == 0) {
            boolean booleanValue = ((Boolean) obj).booleanValue();
            // Only switching on is checked against the account. Switching off is always stored.
            if (booleanValue) {
                Account account = AccountManager.Companion.getInstance().account;
                if (account == null) {
                    m2.x.c.i.h("account");
                    throw null;
                }
                // Non-paying accounts leave the settings screen instead of enabling the option
                if (account.getPayType() != PayType.PAY) {
                    EventBus.getDefault().post(new EnvEmptyHolderFour());
                    ((SettingsActivity) this.activity).finish();
                    return m2.o.a;
                }
            }
            ((ProxySettings) ViewUtils.getProxySettings((SettingsActivity) this.activity)).setStoredFlag(booleanValue);
            return m2.o.a;
        } else if (i == 1) {
            // true becomes 1 and false becomes 0, the same form as the stored mode it is compared
            // with below.
            int booleanValue2 = ((Boolean) obj).booleanValue() ? 1 : 0;
            ProxySettings settings = (ProxySettings) ViewUtils.getProxySettings((SettingsActivity) this.activity);
            // A reconnect happens only when the value differs from the stored mode. The preference
            // below is written in both cases.
            if (settings.getStoredMode() != booleanValue2) {
                ViewUtils.reconnect(ViewUtils.getSettingsController(settings), false, null, 3, null);
            }
            AppPrefs.PrefsStore.edit(false).putInt("st_s_a_c_m_n", booleanValue2).apply();
            return m2.o.a;
        } else {
            throw null;
        }
    }

    public SettingsSwitchHandler(int i, Object obj) {
        super(1);
        this.mode = i;
        this.activity = obj;
    }
}
