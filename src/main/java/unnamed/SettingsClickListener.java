/*
 * Handles the settings screen's buttons, picked by kind, with target cast to SettingsActivity in
 * every case. The actions are the about-us website, the app manager, support, the advanced docs,
 * the GMS install page and the PC screen. Web pages open through openUrl or the SimpleWebActivity
 * launcher, and screens start through explicit intents. Kind 2 chooses a support group and URL
 * from account state and prefers one fixed app package, falling back to openUrl.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.account.AccountManager;
import app.account.AccountProvider;
import app.account.Flavor;
import app.account.CheckGateKt;
import app.hosts.Constant;
import app.share.ShareSettings;
import app.util.TrackUtil;
import app.util.ViewUtils;

import com.syvonix.connect.view.AppManagerActivity;
import com.syvonix.connect.view.PcActivity;
import com.syvonix.connect.view.SettingsActivity;
import com.syvonix.connect.view.SimpleWebActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                ViewUtils.INSTANCE.openUrl((Activity)((SettingsActivity)this.target), ShareSettings.INSTANCE.getShareConfig().getWebsiteUrl());
                // The event is tracked after openUrl returns, with an empty label.
                TrackUtil.INSTANCE.trackEvent("about_us", "");
                break;
            case 1:
                Activity appManagerHost = (Activity)((SettingsActivity)this.target);
                // This is an explicit intent naming only the target class, with no extras.
                Intent appManagerIntent = new Intent();
                appManagerIntent.setClass(appManagerHost, AppManagerActivity.class);
                appManagerHost.startActivity(appManagerIntent);
                break;
            case 2:
                SettingsActivity settingsActivity = (SettingsActivity)this.target;

                // The account is read fresh on each click, so a change in VIP state applies
                // without recreating the listener.
                AccountProvider account = AccountManager.Companion.getInstance().getAccount();

                String group;
                String url;
                // The VIP check comes before the flavor check. A VIP user gets "vip"; a non-VIP
                // GooglePlay user gets "users"; everyone else gets "user".
                if(CheckGateKt.isVip(account.getSession())) {
                    group = "vip";
                    url = "https://support.example/vip";
                } else if(AccountManager.Companion.getInstance().getFlavor() == Flavor.GooglePlay) {
                    group = "users";
                    url = "https://support.example/users";
                } else {
                    group = "user";
                    url = "https://support.example/user";
                }

                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is not installed.
                viewIntent.setPackage("org.telegram.messenger");
                // The event is tracked before the launch, so it is logged whichever path opens the
                // page.
                TrackUtil.INSTANCE.trackEvent("support", group);

                try {
                    settingsActivity.startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    // The fallback opens the same URL through openUrl, so the support page still
                    // opens without the app.
                    ViewUtils.INSTANCE.openUrl(settingsActivity, url);
                }
                break;
            case 3:
                // The advanced docs and the GMS install page both use the in-app web view. Only
                // the URL source and the event name differ.
                SimpleWebActivity.Launcher advancedLauncher = SimpleWebActivity.Launcher;
                SettingsActivity advancedHost = (SettingsActivity)this.target;
                advancedLauncher.start(advancedHost, ShareSettings.INSTANCE.getShareConfig().getDocsUrl());
                TrackUtil.INSTANCE.trackEvent("advanced", "");
                break;
            case 4:
                SimpleWebActivity.Launcher gmsLauncher = SimpleWebActivity.Launcher;
                SettingsActivity gmsHost = (SettingsActivity)this.target;
                gmsLauncher.start(gmsHost, Constant.Companion.getGMS_INSTALL_URL());
                TrackUtil.INSTANCE.trackEvent("gms", "");
                break;
            case 5:
                // Like kind 1, this starts an explicit intent with no extras, here for PcActivity,
                // and tracks no event.
                Activity pcHost = (Activity)((SettingsActivity)this.target);
                Intent pcIntent = new Intent();
                pcIntent.setClass(pcHost, PcActivity.class);
                pcHost.startActivity(pcIntent);
                break;
            default:
                throw null;
        }

    }
}
