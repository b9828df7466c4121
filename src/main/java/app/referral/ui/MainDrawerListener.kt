/*
 * Defers a drawer navigation choice until the drawer has fully closed. MainChooseHandler stores
 * the tapped item in activity.chooseItem; onDrawerClosed reads it and dispatches on the item's
 * ordinal. Depending on the ordinal it opens a URL, starts an activity, shares text, rates, logs
 * in, unbinds the account, shows a pay upgrade, or disconnects and quits. It then clears the
 * choice. Opening the drawer only asks the navigation view to update its views.
 */
package app.referral.ui

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.account.AccountManager
import app.account.LoginLauncher
import app.dialog.ActionHandler
import app.dialog.TaskCounter
import app.main.present.PostAccountStateAction
import app.main.present.RateDialogAction
import app.main.present.ShowPromptAction
import app.main.present.ShowRateDialogAction
import app.share.ShareSettings
import app.ui.dialog2.DialogBuilder
import app.util.DialogUtil
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.ifElse
import app.vpn.connect.QuietDisconnect
import app.vpn.connect.VpnConnector
import com.syvonix.connect.R
import com.syvonix.connect.view.FeedBackItemActivity
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.SettingsActivity

class MainDrawerListener(private val activity: MainActivity) : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        activity.navigationView.updateViews()
    }

    /**
     * A null chooseItem means the drawer closed without a pick, and nothing runs.
     */
    override fun onDrawerClosed(drawerView: View) {
        val item = activity.chooseItem
        if (item != null) {
            val present = activity.present
            // Ordinals with no branch do nothing but still clear the choice.
            when (item.ordinal) {
                0 -> {
                    // The present's view or its activity may be null; the null-safe chain then
                    // skips opening the policy URL.
                    present.view?.getActivity()?.let {
                        ViewUtils.openUrl(it, ShareSettings.shareConfig.policyUrl)
                    }
                }
                7 -> {
                    activity.startActivity(Intent().also {
                        it.setClass(activity, SettingsActivity::class.java)
                    })
                }
                1 -> {
                    present.view?.getActivity()?.let {
                        it.startActivity(Intent(it, FeedBackItemActivity::class.java))
                    }
                    // The feedback event is tracked even when no activity was available to launch
                    // the screen.
                    TrackUtil.instance.trackEvent("feedback", "")
                }
                4 -> {
                    // Disconnect and quit: stops the VPN (with its toast), then closes the app.
                    QuietDisconnect(VpnConnector.instance).invoke()
                    activity.finishAffinity()
                }
                3 -> {
                    val title = activity.getString(R.string.share_to_other)
                    val str = ShareSettings.shareConfig.getShareText()
                    // The present's request code is stored in TaskCounter before the share chooser
                    // is launched.
                    TaskCounter.count = present.requestCode
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, str)
                    // API 22 added the createChooser overload that takes an IntentSender, which is
                    // notified of the chosen target; older releases use the plain chooser.
                    if (Build.VERSION.SDK_INT >= 22) {
                        // The broadcast is limited to this package. Request code 100 with
                        // FLAG_UPDATE_CURRENT reuses one PendingIntent, and FLAG_MUTABLE lets the
                        // system add the chosen component to it.
                        val createPendingResult = PendingIntent.getBroadcast(activity, 100, Intent().apply {
                            action = "com.syvonix.share.intent.txt"
                            setPackage(activity.packageName)
                        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                        activity.startActivity(Intent.createChooser(intent, title, createPendingResult.intentSender))
                    } else {
                        activity.startActivity(Intent.createChooser(intent, title))
                    }
                    TrackUtil.instance.trackEvent("share", "")
                }
                10 -> {
                    present.view?.getActivity()?.let {
                        ViewUtils.openUrl(it, ShareSettings.shareConfig.helpUrl)
                    }
                }
                2 -> {
                    present.view?.getActivity()?.let {
                        val mode = ShareSettings.shareConfig.rateMode
                        ifElse(true, ShowRateDialogAction(present, it, mode), RateDialogAction(it, mode))
                    }
                }
                5 -> {
                    // Login opens directly only while the VPN is connected; otherwise a
                    // dismissible tips dialog offers posting the account state or showing a
                    // prompt.
                    if (present.vpnConnected) {
                        LoginLauncher.openLogin(activity)
                    } else {
                        val negative = ShowPromptAction(activity)
                        val builder = DialogBuilder()
                        builder.setTitle(activity.getString(R.string.tips))
                        builder.setDismissible()
                        builder.setContent(activity.getString(R.string.login_before_tips), null)
                        builder.setPositiveButton(R.string.login_tips_positive, ActionHandler(activity, PostAccountStateAction))
                        builder.setNegativeButton(R.string.login_tips_negative, ActionHandler(activity, negative))
                        DialogUtil.instance.showDialog(activity, builder.create(activity))
                    }
                }
                // Differs from the ordinal 9 branch only in the unbind argument.
                6 -> {
                    present.showDialog(false)
                    AccountManager.instance.unbind(true)
                }
                9 -> {
                    present.showDialog(false)
                    AccountManager.instance.unbind(false)
                }
                8 -> {
                    present.view?.showPayUpgrade()
                    Bundle()
                }
                else -> {
                }
            }
            // Only the share item sets isOutSide, after the chooser has been started.
            if (item.ordinal == 3) {
                activity.isOutSide = true
            }
            // Cleared for every ordinal, so MainChooseHandler accepts the next tap.
            activity.chooseItem = null
        }
    }
}
