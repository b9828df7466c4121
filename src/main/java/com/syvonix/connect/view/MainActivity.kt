/*
 * Hosts the main screen: a drawer holding a navigation view, and a container that shows one
 * VpnFragment. The activity acts as the MainView of an AccountPresenter. onCreate attaches the
 * presenter, registers it with EventBus, the VPN observer and the account listeners, and starts an
 * update check. onDestroy removes those registrations and detaches the view. onResume shows
 * one-time notices and forwards resume to whichever PayLifecycle showPayUpgrade created.
 */
package com.syvonix.connect.view

import com.base.common.log.LogConfig
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.account.AccountManager
import app.account.BaseAccount
import app.account.Flavor
import app.account.PayType
import app.billing.NoopBillingActivity
import app.billing.PayGoogleController
import app.billing.PayLifecycle
import app.dialog.ResultDialogHandler
import app.account.RemainingTimeState
import app.dialog.UpdateChecker
import app.log.ClearLogView
import app.log.LogFlags
import app.log.TraceLog
import app.main.present.AccountPresenter
import app.main.present.MainView
import app.referral.ui.MainChooseHandler
import app.referral.ui.MainDrawerListener
import app.ui.dialog2.DialogBuilder
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.DialogUtil
import app.util.ToastUtil
import app.util.bindView
import app.vpn.task.SignDayReward
import app.vpn2.VpnManager
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.NavigationView
import com.pv.common.base.Native
import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity(), MainView {
    companion object {
        const val CONNECT_SOURCE = "CONNECT_SOURCE"
        const val CONNECT_DIR = "CONNECT_DIR"
        const val PRELOAD_AD_CODE = 110

        @JvmField
        var lastIsMain: Boolean = false
    }

    val drawerLayout: DrawerLayout by bindView(R.id.drawer)
    val navigationView: NavigationView by bindView(R.id.navigation_view)
    /**
     * Lazy, so the instance placed in the container is the same one that later receives
     * onActivityResult.
     */
    private val vpnFragment: VpnFragment by lazy { VpnFragment() }

    var present: AccountPresenter = AccountPresenter()

    var isOutSide = false

    val forceUpdateTitleRes = R.string.force_update_msg_title

    /**
     * An open drawer takes the first back press. Only when it is closed does the dispatcher handle
     * back as usual.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
        } else
            onBackPressedDispatcher.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it, not the intent that first
        // started the activity.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Cancels the update-check listener set in onCreate whenever the activity goes to the
        // background.
        present.listener?.cancel()
    }

    override fun onResume() {
        super.onResume()
        val present = this.present
        // The notice shows once. The shared flag is cleared before the toast, only for accounts
        // whose pay type is not PAY, and the toast appears only while the presenter still has an
        // activity.
        if (AccountManager.getInstance().account.getPayType() != PayType.PAY && present.shared) {
            present.shared = false
            if (present.view?.getActivity() != null) {
                ToastUtil.showToastRes(R.string.share_vip_time_tips)
            }
        }
        // Runs only when the stored crash_reward is 1 and the local reward total is zero. After
        // the dialog it saves reward data, resets the pref to 0 so the next resume skips this
        // block, and then sends the account a RemainingTimeState.
        if (AppPrefs.getInt("crash_reward", 0, false) == 1 && SignDayReward.totalReward.localReward == 0L) {
            val activity = present.view?.getActivity()
            if (activity != null) {
                val dialog = DialogBuilder().apply {
                    setTitle(activity.getString(R.string.tips))
                    setDismissible()
                    setContent(activity.getString(R.string.local_reward_time_sorry_tips), null)
                    setPositiveButton(R.string.local_reward_time_sorry_positive, ResultDialogHandler(activity))
                }
                DialogUtil.showDialog(activity, dialog.create(activity))
                if (LogConfig.enabled) {
                    Log.d("${LogFlags.tagPrefix}_SignDayTask", TraceLog.format { SignDayReward.totalReward.toString() })
                }
                SignDayReward.saveRewardData(mapOf("crash_reward" to 1))
                AppPrefs.putInt("crash_reward", 0, false)
                // grants 60 seconds of reward time to the local account
                (AccountManager.getInstance().account as BaseAccount).handleEvent(RemainingTimeState(60000L))
            }
        }
        // payUI stays null until showPayUpgrade runs, so before that only isOutSide is reset.
        isOutSide = false; payUI?.onResume()
    }

    var chooseItem: NavigationView.NavigationItem? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ORing keeps the flags already set and adds layout-stable.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setContentView(R.layout.activity_main)

        present.apply {
            view = this@MainActivity
            // Inside apply, this is the presenter, so the presenter is what gets registered.
            // onDestroy unregisters the same object.
            EventBus.getDefault().register(this)
            VpnManager.setObserver(vpnStateListener, true)
            view?.getActivity()?.let { activity ->
                listener?.cancel()
                listener = UpdateChecker.checkUpdate(activity, true)
            }
            // true adds the account listeners; onDestroy passes false to remove the same pair.
            AccountManager.getInstance().updateListeners(accountEvents, accountEventHandler, true)
        }

        navigationView.setItemClickListener(MainChooseHandler(this))
        drawerLayout.apply {
            addDrawerListener(MainDrawerListener(this@MainActivity))
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, vpnFragment)
            .commit()

        Native.ccc(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        vpnFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Undoes the onCreate registrations and then clears view, so late callbacks reaching the
        // presenter find no activity.
        present.apply {
            AccountManager.getInstance().updateListeners(accountEvents, accountEventHandler, false)
            LogFlags.verbose = false
            AppExecutor.execute(ClearLogView)
            EventBus.getDefault().unregister(this)
            VpnManager.setObserver(vpnStateListener, false)
            dismissDialog()
            view = null
        }
        super.onDestroy()
        // The pay UI is destroyed after the activity's own super.onDestroy.
        payUI?.onDestroy()
    }

    override fun refreshNavigation() {
        navigationView.updateViews()
    }

    var payUI: PayLifecycle? = null
    override fun showPayUpgrade() {
        // The current pay UI is always destroyed and dropped first, so the null check below always
        // passes and each call attaches a fresh controller.
        payUI?.apply {
            onDestroy();payUI = null
        }
        if (payUI == null) {
            // The Google Play flavor (ordinal 0) pays through Google Play; any other pays nowhere here.
            val ui: PayLifecycle = if (AccountManager.getInstance().flavor.ordinal != 0) NoopBillingActivity() else PayGoogleController()
            payUI = ui
            ui.attach(this)
        }
    }

    override fun getActivity() = this

    override fun setRating(rating: Int) {
        // Only a rating of 5 writes the flag, and only while it is still false. Other ratings
        // leave the preferences untouched.
        if (rating == 5 && !AppPrefs.prefs().getBoolean("dd_r_us_a_d_y", false)) {
            AppPrefs.editor().putBoolean("dd_r_us_a_d_y", true).apply()
        }
    }
}
