/*
 * Runs the VPN screen. It binds a head view, a free-item view and an ad banner, and connects them
 * to a lazily created VpnPresenter through viewCallback, which the presenter uses as its VpnView.
 * onViewCreated attaches the presenter to VpnManager, the controller's state listener, EventBus
 * and AccountManager, and onDestroy detaches that same set, so the two lists must stay matched.
 * onViewCreated also reads a cached notice and may show an update-tips dialog, and it can start a
 * connect tap when the launching intent asks for one. onStart and onStop turn pendingDialog and
 * the free item's visibility on and off as a pair.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.AccountManager
import app.account.PayType
import app.hosts.Constant
import app.hosts.DeviceInfo
import app.vpn.task.AfficheCache
import app.vpn.task.ConfigManager
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.util.AppPrefs
import app.util.LocaleUtil
import app.util.TrackUtil
import app.dialog.DialogHelper
import app.ui.dialog.UpdateTipsDelayLog
import app.ui.dialog.UpdateTipsDialog
import app.vip.reward.FavoriteLoader
import app.vip.reward.FavoriteNameSubmit
import app.vip.reward.NoopIntConsumer
import app.vip.reward.ProfileActionRunner
import app.vip.reward.RegisterEventBus
import app.vip.reward.ReportSiteLoad
import app.vip.reward.VpnPresenter
import app.vip.reward.VpnView
import app.vpn2.VpnManager
import app.util.ViewUtils
import app.util.bindView
import app.util.ifElse
import app.util.ifFalse
import app.util.vpnController
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.ad.adarena.AdBanner
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.FreeVpnItemView
import com.syvonix.connect.view.widget.VpnHeadView
import com.pv.common.model.Affiche
import com.pv.common.model.ServeSite
import org.greenrobot.eventbus.EventBus
import unnamed.DrawerToggleLambda

class VpnFragment : BaseFragment(), Constant {
    /**
     * These widgets are found by R.id through the bindView delegate, in the layout inflated by
     * onCreateView.
     */
    private val freeItemView: FreeVpnItemView by bindView(R.id.free_item_view)
    private val vpnHeadView: VpnHeadView by bindView(R.id.vpn_head_view)
    private val adBanner: AdBanner by bindView(R.id.adbanner)
    /**
     * The presenter is created on first access and shared by every callback and lifecycle method
     * here. onViewCreated gives it its view.
     */
    private val vpnPresent: VpnPresenter by lazy { VpnPresenter() }
    /**
     * The presenter calls back into this VpnView, and each method forwards to the bound widgets.
     */
    private val viewCallback =
        object : VpnView {
            override fun bindSite(serveSite: ServeSite) {
                vpnHeadView.bindSite(serveSite)
            }

            override fun resetLayout() {
                freeItemView.updateView()
                vpnHeadView.adjustLayoutHeights()
            }

            override fun stopVpn(stop: Boolean) {
                // The stop is wrapped in a lambda and handed to the head view's tap handling
                // instead of being called directly.
                vpnHeadView.handleTap({
                    vpnPresent.stopVpn(stop)
                })
            }

            override fun getFragment(): Fragment {
                return this@VpnFragment
            }

            override fun updateFreeItem() {
                // Any exception from the update is sent to Crashlytics and not rethrown.
                // resetLayout calls the same updateView without this guard.
                try {
                    freeItemView.updateView()
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }
            }

            override fun setState(state: VpnHeadView.ConnectState) {
                vpnHeadView.state = state
            }

            override fun updateGoPremer(show: Boolean) {
                vpnHeadView.updateGoPremer(show)
            }

            override fun refreshHeadView() {
                vpnPresent.updateHeadView(vpnHeadView)
            }
        }

    /**
     * Only request code 10 is handled here. RESULT_OK sets accept to true, which calls
     * requestVpnPermission(false) and setAutoReconnect(true). Any other result code sets
     * auto-reconnect to false and passes ReportSiteLoad to ifFalse.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val accept = resultCode == Activity.RESULT_OK
        if (requestCode == 10) {
            if (accept) {
                vpnPresent.requestVpnPermission(false)
            }
            val connectTask = ViewUtils.vpnController(vpnPresent)
            connectTask.setAutoReconnect(accept)
            accept.ifFalse(ReportSiteLoad)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vpn, container, false)
    }

    override fun onDestroy() {
        val presenter = vpnPresent
        // Each step undoes one registration from onViewCreated, passing false where that method
        // passed true.
        ViewUtils.vpnController(presenter).notifyState(presenter.vpnStateListener, false)
        VpnManager.instance.setObserver(presenter.vpnListener, false)
        val handler = presenter.handler
        // A null token removes every pending callback and message on the presenter's handler.
        handler.removeCallbacksAndMessages(null)
        val eventBus = EventBus.getDefault()
        eventBus.unregister(presenter)
        val observedEvents = presenter.observedEvents
        val eventHandler = presenter.accountEventHandler
        AccountManager.getInstance().updateListeners(observedEvents, eventHandler, false)
        // Any open tips dialog and the presenter's dialog are closed before super.onDestroy runs.
        UpdateTipsDialog.Companion.dismissTips()
        presenter.dismissDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val view = vpnPresent.view
        // presenter.view is viewCallback, whose refreshHeadView also calls updateHeadView, so the
        // next line repeats that update.
        view.refreshHeadView()
        vpnPresent.updateHeadView(vpnHeadView)
        freeItemView.updateView()
        val adBanner = this.adBanner
        // The !! throws if the fragment is not attached to an activity when it resumes.
        var activity = this.activity!!
        adBanner.loadAd(activity)
    }

    override fun onStart() {
        super.onStart()
        // pendingDialog stays true only between onStart and onStop.
        vpnPresent.pendingDialog = true
        freeItemView.updateVisibility(true)
    }

    override fun onStop() {
        super.onStop()
        vpnHeadView.runIfEnabled(false)
        vpnPresent.pendingDialog = false
        freeItemView.updateVisibility(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headView = vpnHeadView
        // The six lambdas are passed in this order: drawer toggle, refresh, stop, PC scan screen,
        // protocol screen, favorite.
        headView.setListeners({
            val mainActivity = this.activity as MainActivity
            true.ifElse(DrawerToggleLambda(0, mainActivity), DrawerToggleLambda(1, mainActivity))
        }, {
            vpnPresent.refreshMain()
            TrackUtil.instance
            Bundle()
        }, {
            // Stopping records a connect event with source "1".
            vpnPresent.stopVpn(false)
            TrackUtil.instance.trackConnect("1")
        }, {
            val mainActivity = this.activity as MainActivity
            var intent = Intent()
            intent.setClass(mainActivity, PcScanActivity::class.java)
            mainActivity.startActivity(intent)
        }, {
            ProtoActivity.Companion
            val mainActivity = this.activity as MainActivity
            var intent: Intent = Intent()
            intent.setClass(mainActivity, ProtoActivity::class.java)
            mainActivity.startActivity(intent)
        }, favClick@{
            val presenter = vpnPresent
            val account = AccountManager.getInstance().account
            if (account.getPayType() != PayType.PAY) {
                val fragment = presenter.view.getFragment()
                val activity = fragment?.activity ?: return@favClick
                DialogHelper.showFavoriteTipsDialog(activity, RegisterEventBus)
                return@favClick
            }
            val serveSite = ViewUtils.vpnController(presenter).profile ?: return@favClick
            val fragment = presenter.view.getFragment()
            val activity = fragment?.activity ?: return@favClick
            val boolean = AppPrefs.instance.prefs().getBoolean("fav_t_s_already", false)
            // The preference defaults to false, so until it is set the SVIP tips dialog is shown
            // instead of the site-name dialog.
            if (boolean) {
                DialogHelper.showSiteNameDialog(activity, FavoriteNameSubmit(presenter, activity, serveSite))
            } else {
                DialogHelper.showSvipTipsDialog(activity, ProfileActionRunner(activity, serveSite, presenter))
            }
        })
        val presenter = vpnPresent
        // The presenter gets its VpnView before any of the listeners below are attached.
        presenter.view = viewCallback
        viewCallback.getFragment().context?.let { }
        VpnManager.instance.setObserver(presenter.vpnListener, true)
        ViewUtils.vpnController(presenter).notifyState(presenter.vpnStateListener, true)
        val eventBus = EventBus.getDefault()
        eventBus.register(presenter)
        val observedEvents = presenter.observedEvents
        val eventHandler = presenter.accountEventHandler
        AccountManager.getInstance().updateListeners(observedEvents, eventHandler, true)
        ConfigManager.instance.runFetchActions(arrayOf(1))
        // Load the cached notice from preferences once; a broken entry is ignored
        try {
            // The JSON is parsed only while the shared cache is empty, so later views reuse the
            // first result. Any parse exception is swallowed and leaves the cache as it was.
            if (AfficheCache.affiche == null) {
                AfficheCache.affiche = Gson().fromJson(
                    AppPrefs.instance.getString(
                        AfficheCache.prefKey,
                        "",
                        false
                    ),
                    Affiche::class.java
                )
            }
        } catch (e: Exception) {
        }
        // With nothing cached, a default Affiche is used.
        val affiche2: Affiche = AfficheCache.affiche ?: Affiche()
        val versionCode = DeviceInfo.getVersionCode()
        val pair: Pair<String, String>
        // An installed versionCode below minVersionCode yields empty strings, so no dialog is
        // shown. For example, versionCode 40 with minVersionCode 45 gives ("", "").
        pair = if (versionCode < affiche2.minVersionCode) {
            Pair("", "")
        } else {
            val title = affiche2.title
            val msg = affiche2.message
            val text =
                if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(msg)
            Pair(title, text.toString())
        }
        val it = viewCallback.getFragment().activity
        if (it != null) {
            val companion = UpdateTipsDialog.Companion
            var first = pair.first
            var second = pair.second
            // The dialog needs a non-empty title, a non-empty message and a Chinese locale.
            if (first.length != 0) {
                val length = second.length
                if (length != 0 && LocaleUtil.isChinese()) {
                    var currentTimeMillis = System.currentTimeMillis()
                    var lastShowTime = companion.lastShowTime
                    // Taking the absolute difference means a clock set backwards is still measured
                    // as a gap. 600000 ms is ten minutes, so a dialog last shown 5 minutes earlier
                    // (300000 ms) is only logged.
                    val abs = Math.abs(currentTimeMillis - lastShowTime)
                    // Tips were shown less than ten minutes ago: only log
                    if (abs < 600000L) {
                        val delayLog = UpdateTipsDelayLog
                        if (LogFlags.debug) {
                            Log.d(LogFlags.tag + '_' + "", TraceLog.format(delayLog))
                        }
                    } else {
                        // Existing tips are dismissed first. A new dialog is created only when no
                        // instance is stored, and the instance and activity are then kept in
                        // static fields of UpdateTipsDialog.
                        companion.dismissTips()
                        if (UpdateTipsDialog.instance == null) {
                            val updateTipsDialog = UpdateTipsDialog(it)
                            UpdateTipsDialog.instance = updateTipsDialog
                            updateTipsDialog.title = first
                            updateTipsDialog.tips = second
                            updateTipsDialog.show()
                            UpdateTipsDialog.activity = it
                        }
                    }
                }
            }
        }
        vpnPresent.updateShareButton()
        try {
            // Clicking the free item opens RewardActivity. A failure while setting this up or
            // updating the view goes to Crashlytics.
            freeItemView.setOnClickListener(View.OnClickListener {
                RewardActivity.start(activity!!)
            })
            freeItemView.updateView()
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
        val task = ViewUtils.checkTask(vpnPresent)
        // The check task is connected with FavoriteLoader for this presenter and NoopIntConsumer
        // as its second argument.
        task.connect(FavoriteLoader(presenter), NoopIntConsumer)
        val activity = this.activity as MainActivity
        // This auto-connects only when the intent carries CONNECT_DIR set to true and the VPN
        // state reports canStop as false. The tap reuses the head view's toggle action, and the
        // source is tracked from CONNECT_SOURCE, defaulting to "1".
        if (activity.getIntent().getBooleanExtra("CONNECT_DIR", false)
            && !vpnPresent.vpnState.canStop
        ) {
            val action = vpnHeadView.toggle
            vpnHeadView.handleTap(action)
            TrackUtil.instance
                .trackConnect(activity.getIntent().getStringExtra("CONNECT_SOURCE") ?: "1")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
