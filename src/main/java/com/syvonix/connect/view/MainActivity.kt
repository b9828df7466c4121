package com.syvonix.connect.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.commit
import c.k.b.a.c.p.i
import com.app.connect.model.VpnModel
import com.app.connect.util.ActivityJob
import com.app.connect.util.RewardSorryClickListener
import app.referral.ui.MainDrawerListener
import com.app.connect.view.NavigationItemClickListener
import com.app.connect.view.main.presenter.MainPresenter
import app.main.present.MainView
import app.ui.dialog2.DialogBuilder
import com.base.common.log.JsonHelper
import com.base.common.log.LogConfig
import com.base.common.log.LogViewCleanup
import com.base.common.net.RequestOwner
import com.base.common.net.api.SignDayData
import com.base.common.net.api.SignDayTask
import com.base.common.util.DialogQueue
import com.base.common.util.Prefs
import com.base.common.util.Toaster
import com.base.common.util.thread.MainExecutor
import app.account.AccountManager
import com.base.pay.AccountType
import com.base.pay.LocalAccount
import com.base.pay.PayChannel
import com.base.pay.TimeReward
import com.base.pay.ui.AlternatePayUI
import com.base.pay.ui.DefaultPayUI
import com.base.pay.ui.PayUI
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.NavigationView
import com.pv.common.base.Native
import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity(), RequestOwner, MainView {
    companion object {
        const val CONNECT_SOURCE = "CONNECT_SOURCE"
        const val CONNECT_DIR = "CONNECT_DIR"
        const val PRELOAD_AD_CODE = 110

        @JvmField
        var lastIsMain: Boolean = false
    }

    val drawerLayout: DrawerLayout by i.r(this, R.id.drawer)
    val navigationView: NavigationView by i.r(this, R.id.navigation_view)
    private val vpnFragment: VpnFragment by lazy { VpnFragment() }

    var present: MainPresenter = MainPresenter()

    var isOutSide = false

    val forceUpdateTitleRes = R.string.force_update_msg_title

    override fun onBackPressed() {
        // When this check on the start drawer passes, back goes to the drawer, not the dispatcher.
        if (drawerLayout.m(Gravity.START)) {
            drawerLayout.b(Gravity.START)
        } else
            onBackPressedDispatcher.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This keeps getIntent() returning the newest intent rather than the one that first
        // launched the activity.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // onResume does not restart the job. Only onCreate starts one.
        present.job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        val present = this.present
        // The pending flag is cleared even when no activity is attached, so the tip shows at most
        // once per flag.
        if (AccountManager.getInstance().account.getType() != AccountType.PAY && present.pendingShareTip) {
            present.pendingShareTip = false
            if (present.view?.getActivity() != null) {
                Toaster.show(R.string.share_vip_time_tips)
            }
        }
        // The flag is cleared only inside the activity branch. Without an activity it stays set
        // and is retried on a later resume. Once handled, the report, the flag reset and the grant
        // run together, so the reward is given once.
        if (Prefs.getInt(SignDayTask.crashRewardKey, 0, false) == 1 && SignDayTask.status.rewardTime == 0L) {
            val activity = present.view?.getActivity()
            if (activity != null) {
                val dialog = DialogBuilder().apply {
                    iconRes = R.drawable.ic_launcher_splash
                    titleRes = R.string.tips
                    cancelable = false
                    autoDismiss = true
                    messageRes = R.string.local_reward_time_sorry_tips
                    setPositiveButton(R.string.local_reward_time_sorry_positive, RewardSorryClickListener(activity))
                }
                DialogQueue.show(activity, dialog.build(activity))
                if (LogConfig.enabled) {
                    Log.d("${LogConfig.tagPrefix}_SignDayTask", JsonHelper.toJson(SignDayData))
                }
                SignDayTask.report(mapOf("crash_reward" to 1))
                Prefs.putInt(SignDayTask.crashRewardKey, 0, false)
                // grants 60 seconds of reward time to the local account
                (AccountManager.getInstance().account as LocalAccount).addReward(TimeReward(60000L))
            }
        }
        isOutSide = false; payUI?.onResume()
    }

    var chooseItem: NavigationView.NavigationItem? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // OR keeps the flags already set and only adds LAYOUT_STABLE.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setContentView(R.layout.activity_main)

        present.apply {
            view = this@MainActivity
            EventBus.getDefault().register(this)
            VpnModel.registerConnectListener(connectListener, true)
            view?.getActivity()?.let { activity ->
                job?.cancel()
                job = ActivityJob.start(activity, true)
            }
            AccountManager.getInstance().bindEvents(events, eventCallback, true)
        }

        navigationView.setItemClickListener(NavigationItemClickListener(this))
        drawerLayout.apply {
            addDrawerListener(MainDrawerListener(this@MainActivity))
        }
        supportFragmentManager.commit {
            replace(R.id.fl_container, vpnFragment)
        }

        Native.ccc(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        vpnFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // This undoes each registration made in onCreate. view is nulled last so later presenter
        // calls find no view.
        present.apply {
            AccountManager.getInstance().bindEvents(events, eventCallback, false)
            LogConfig.logViewEnabled = false
            MainExecutor.execute(LogViewCleanup)
            EventBus.getDefault().unregister(this)
            VpnModel.registerConnectListener(connectListener, false)
            clear()
            view = null
        }
        super.onDestroy()
        payUI?.onDestroy()
    }

    override fun refreshNavigation() {
        navigationView.updateNavigation()
    }

    var payUI: PayUI? = null
    override fun showPayUpgrade() {
        // Any current UI is destroyed first, so every call builds and enters a fresh one.
        payUI?.apply {
            onDestroy();payUI = null
        }
        if (payUI == null) {
            // PayChannel with ordinal 0 uses DefaultPayUI. Any other channel uses AlternatePayUI.
            val ui: PayUI = if (PayChannel.CURRENT.ordinal != 0) AlternatePayUI() else DefaultPayUI()
            payUI = ui
            ui.entry(this)
        }
    }

    override fun getActivity() = this

    override fun setRating(rating: Int) {
        // Only a rating of 5 sets the flag, and only if it is not set yet.
        if (rating == 5 && !Prefs.isRateFlagSet()) {
            Prefs.editor().putBoolean("dd_r_us_a_d_y", true).apply()
        }
    }
}
