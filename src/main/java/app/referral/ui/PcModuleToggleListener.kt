/*
 * Handles the PC module switch. Turning it on for a PAY account sets LAN mode 10, refreshes the
 * activity views, broadcasts a reload and shows a confirmation dialog. For any other account,
 * turning it on flips the switch back and shows an explanation dialog instead. Turning it off sets
 * LAN mode 0, refreshes the views and broadcasts. ToggleDismiss is the positive-button action of
 * both dialogs, and its index decides whether finishing also posts an event.
 */
package app.referral.ui

import android.widget.CompoundButton
import app.account.AccountManager
import app.account.PayType
import app.vpn.task.ProxySettings
import android.content.Intent
import app.dialog.DialogShower
import app.dialog.ActionHandler
import app.ui.dialog2.DialogBuilder
import app.util.DialogUtil
import com.syvonix.connect.view.PcActivity
import com.syvonix.connect.R

// -------------------------------------------------------------------------
// PC 模块开关监听
// -------------------------------------------------------------------------

class PcModuleToggleListener(private val activity: PcActivity) : CompoundButton.OnCheckedChangeListener {

    /** 设置同步回调 */
    class ToggleAction(private val index: Int) : (Boolean) -> Unit {
        /**
         * The sync result is ignored; index only tells the enable call (0) from the disable call
         * (1).
         */
        override fun invoke(enable: Boolean) {
            // 无需处理结果
        }
    }

    /** 弹窗确认回调 */
    class ToggleDismiss(
        private val index: Int,
        private val outer: PcModuleToggleListener
    ) : () -> Unit {
        /**
         * Index 0 (the PAY confirmation) only finishes the activity; any other index also posts an
         * EnvEmptyHolderFour event on the default EventBus after finishing.
         */
        override fun invoke() {
            when (this.index) {
                0 -> {
                    outer.activity.finish()
                }

                else -> {
                    outer.activity.finish()
                    org.greenrobot.eventbus.EventBus.getDefault().post(app.vpn.env.EnvEmptyHolderFour())
                }
            }
        }
    }

    /**
     * The running VPN service takes a changed LAN mode on reload; without a running service
     * nothing listens and the mode applies at the next connect.
     */
    private fun syncSettings(callback: (Boolean) -> Unit) {
        // setPackage keeps the reload broadcast inside this app; the callback then gets true
        // without waiting for any receiver.
        activity.sendBroadcast(Intent("com.github.shadowsocks.RELOAD").setPackage(activity.packageName))
        callback(true)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val account = AccountManager.instance.account
            // The setting is applied before the dialog appears, so dismissing the dialog does not
            // undo it.
            if (account.getPayType() == PayType.PAY) {
                val settings = ProxySettings
                settings.setLanMode(10)
                activity.updateViews()
                syncSettings(ToggleAction(0))
                val callback: () -> Unit = ToggleDismiss(0, this)
                val dialog = DialogBuilder().apply {
                    setTitle(activity.getString(R.string.tips))
                    setDismissible()
                    setContent(activity.getString(R.string.pc_module_open_tips), null)
                    setPositiveButton(R.string.pc_module_open_yes, ActionHandler(activity, callback))
                    setCancelButton(DialogShower(activity))
                }.create(activity)
                DialogUtil.showDialog(activity, dialog)
            } else {
                // Non-PAY accounts get the switch unchecked and no LAN mode change.
                activity.switch.isChecked = false
                val callback: () -> Unit = ToggleDismiss(1, this)
                val dialog = DialogBuilder().apply {
                    setTitle(activity.getString(R.string.tips))
                    setDismissible()
                    setContent(activity.getString(R.string.pc_module_open_unable_tips), null)
                    setPositiveButton(R.string.pc_module_open_unable_yes, ActionHandler(activity, callback))
                    setCancelButton(DialogShower(activity))
                }.create(activity)
                DialogUtil.showDialog(activity, dialog)
            }
        } else {
            val settings = ProxySettings
            // Unchecking resets LAN mode to 0 whatever the account type.
            settings.setLanMode(0)
            activity.updateViews()
            syncSettings(ToggleAction(1))
        }
    }
}
