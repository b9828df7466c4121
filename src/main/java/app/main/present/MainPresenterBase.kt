/*
 * Shared base for the main-screen presenters, holding the attached MainView, a loading dialog and
 * VPN and share flags. It turns VPN state changes and EventBus events into view actions. The VPN
 * observer records whether the tunnel is connected and, on each change to Connected, builds
 * rating-dialog actions from the share config's threshold. The subscriber methods open the site
 * list, refresh navigation, open the reward page or show the pay upgrade, each doing nothing while
 * view is null. showDialog and dismissDialog share the dialog field, so they work as a pair.
 */
package app.main.present

import android.app.Dialog
import android.content.Intent
import app.vpn.env.EnvEmptyHolder
import app.vpn.env.EnvEmptyHolderFour
import app.vpn.env.EnvEmptyHolderTwo
import app.vpn.env.VpnStateChangedEvent
import app.vpn2.VpnObserver
import app.util.ifElse
import app.util.ifTrue
import com.syvonix.connect.view.RewardActivity
import com.syvonix.connect.view.VpnSiteActivity
import app.share.ShareSettings
import app.ui.dialog2.LoadingDialog
import app.model.CountHolder
import app.hosts.Constant
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class MainPresenterBase : Constant {
    /**
     * onShare compares CountHolder.count against this value, so only a count of exactly 100 marks
     * the share.
     */
    val requestCode = 100
    /**
     * Set to true by onShare and never reset here.
     */
    var shared = false
    /**
     * Holds the last LoadingDialog opened by showDialog, for dismissDialog to close.
     */
    var dialog: Dialog? = null
    var vpnConnected = false
    var view: MainView? = null

    val vpnStateListener = object : VpnObserver {
        override fun onServiceDisconnected() {
        }

        override fun onInitialState(state: VpnState) {
            // Sets the connected flag from the first state reported, before any change arrives.
            vpnConnected = state == VpnState.Connected
        }

        override fun onStateChanged(state: VpnState, vpnName: String?, ip: String?) {
            // Rating actions are built only on a change to Connected with a view and activity
            // attached.
            if (state == VpnState.Connected) {
                view?.getActivity()?.let { activity ->
                    val shareConfig = ShareSettings.shareConfig
                    val initialRating = shareConfig.rateThreshold()
                    ifElse(false, ShowRateDialogAction(
                        presenter = this@MainPresenterBase, activity = activity,
                        initialRating = initialRating
                    ), RateDialogAction(activity, initialRating))
                }
            }
            // Updated after the rating step for every state, so anything reading the flag inside
            // that step still sees the previous value.
            vpnConnected = state == VpnState.Connected
        }

        override fun onTimeUpdate(time: Long) {
        }

        override fun onTrafficUpdate(time: Long, state: VpnTrafficState) {
        }
    }

    fun refreshNavigation() {
        view?.refreshNavigation()
    }

    fun showDialog(cancelable: Boolean) {
        // With no view attached, no dialog is created and the dialog field keeps its old value.
        view?.let {
            val activity = it.getActivity()
            LoadingDialog(activity).apply {
                // Stored before show so dismissDialog can reach it; a second call replaces the
                // reference, and this class then loses its handle on the earlier dialog.
                dialog = this
                setCancelable(cancelable)
            }.show()
        }
    }

    fun dismissDialog() {
        dialog?.run {
            // Dismisses only a dialog that is still showing; the field is not cleared afterwards.
            isShowing.ifTrue {
                dialog?.dismiss()
            }
        }
    }

    /**
     * EventBus delivers each of these handlers on the main thread, matching on the event's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshNavigationView(event: EnvEmptyHolder) {
        view?.getActivity()?.run {
            // Uses request code 0, not the requestCode field.
            startActivityForResult(Intent(this, VpnSiteActivity::class.java), 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshNavigationView(event: EnvEmptyHolderTwo) {
        refreshNavigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun rewardPage(event: VpnStateChangedEvent) {
        view?.getActivity()?.run {
            RewardActivity.start(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradePayVip(event: EnvEmptyHolderFour) {
        view?.showPayUpgrade()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShare(event: CountHolder) {
        // Both conditions must hold: sharing enabled in the share config and a count equal to
        // requestCode.
        if (ShareSettings.shareConfig.isShareEnabled() && event.count == requestCode) {
            shared = true
        }
    }
}
