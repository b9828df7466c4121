/*
 * Hosts a local HTML reward page in a WebView and grants extra VPN time when the user watches a
 * rewarded ad, shares, or opens a game. onCreate registers with EventBus, shows a loading dialog
 * and, once server time is known, posts RewardRefreshRunnable to the UI thread; the page talks
 * back through the RewardJsBridge added in initWebView. An ad reward runs showRewardDialog, then
 * startRewardAd, then vpnListener, which credits the account, jsProfile and SignDayReward and
 * calls refreshWebPage so the page re-renders. adShowControl is the state these steps share: it
 * blocks overlapping ad requests and carries the reward size and type until the listener fires.
 * onDestroy unregisters from EventBus, tears down the WebView and calls showAdWithListener again
 * with false.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syvonix.connect.R
import com.pv.common.model.VpnState
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads2.AdInfo
import app.ratedialog.RateDialog
import app.referral.ui.ShareRewardTask
import app.referral.ui.RewardRefreshTask
import app.referral.ui.RateUsCallback
import app.referral.ui.ReceiveShareMessage
import app.referral.ui.RefreshCallbackLog
import app.referral.ui.RewardCountdownHandler
import app.referral.ui.RewardJsBridge
import app.referral.ui.RewardRefreshRunnable
import app.referral.ui.ShowAdLogger
import app.referral.ui.TaskManager
import app.ui.dialog.IncentiveAdDialog
import app.account.AccountManager
import app.account.BaseAccount
import app.account.RemainingTimeState
import app.hosts.Constant
import app.vpn.task.SignDayReward
import app.model.CountHolder
import app.model.Sentinel
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.ui.dialog2.LoadingDialog
import app.util.AppPrefs
import app.util.DialogUtil
import app.util.NetworkChecker
import app.util.ServerTimeSync
import app.util.ToastUtil
import app.util.ViewUtils
import app.util.vpnController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class RewardActivity : BaseActivity(), Constant {
    private var webView: WebView? = null
    private var jsInterface: RewardJsBridge? = null
    var pendingLoad = false
    /**
     * Created in onCreate and shared with the JS bridge, so it must exist before initWebView
     * builds the bridge.
     */
    lateinit var jsProfile: TaskManager
    /**
     * Checked in onResume, which credits jsProfile, offers the VIP reward dialog and then clears
     * it.
     */
    var pendingVipReward: Boolean = false
    /**
     * Set by onShare; the dialog is opened on the next onResume instead of at event time.
     */
    private var pendingShareReward: Boolean = false
    /**
     * Set by the ad listener for type-2 rewards; onResume shows the toast once and clears it.
     */
    private var pendingTimeTips = false
    private var rewardDialog: IncentiveAdDialog? = null
    /**
     * Built on first use. Message 0 is the countdown; onPause and onUserEarnedReward remove it and
     * clear running.
     */
    private val adHandler by lazy { RewardCountdownHandler(this) }
    /**
     * type -1 means no ad has been requested yet; isLoading false lets the first request through.
     */
    private var adShowControl = AdShowControl(false, -1L)
    private val webViewClient = UrlWebViewClient()
    private val chromeClient = PageChromeClient()
    /**
     * Read once when the activity is constructed; the listener treats it as minutes.
     */
    private val defaultRewardTime = SignDayReward.adReward

    /**
     * isLoading stays true from startRewardAd until the listener or onPause resets it. type 2
     * makes the listener use defaultRewardTime; any other type uses reward, the minutes stored by
     * the dialog.
     */
    data class AdShowControl(
        var isLoading: Boolean,
        var type: Long,
        var reward: Int = 0
    )

    /**
     * Posted to the UI thread because WebView calls must run there and callers may be on other
     * threads. Does nothing while webView is null, before initWebView or after onDestroy.
     */
    fun refreshWebPage() {
        runOnUiThread {
            webView?.evaluateJavascript("javascript:refresh()", JsResultCallback)
        }
    }

    /**
     * Replaces any open reward dialog. Its click handler refuses while an ad is loading; otherwise
     * it closes the dialog, stores rewardTime and starts the ad.
     */
    fun showRewardDialog(rewardTime: Int, type: Long) {
        rewardDialog?.let {
            DialogUtil.removeDialog(this, it)
        }
        rewardDialog = IncentiveAdDialog(this, rewardTime) { dialog: Dialog ->
            if (adShowControl.isLoading) {
                ToastUtil.showToastRes(R.string.loading_ad_now)
                return@IncentiveAdDialog
            }
            DialogUtil.removeDialog(this, dialog)
            // Must be stored before startRewardAd, because the listener reads reward when the ad
            // pays out.
            adShowControl.reward = rewardTime
            startRewardAd(type)
        }
        DialogUtil.showDialog(this, rewardDialog!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_web_activity)
        TaskManager.idCounter = defaultRewardTime
        jsProfile = TaskManager()
        EventBus.getDefault().register(this)
        // Dismissed in onDestroy at the latest.
        LoadingDialog.show(this, false)

        // The Boolean argument is ignored; flagged is recomputed from isTimeSynced, so a failed
        // fetch leaves it false. The refresh is posted to the UI thread in case the fetch calls
        // back from elsewhere.
        val onTimeSynced: (Boolean) -> Unit = {
            jsProfile.flagged = ServerTimeSync.isTimeSynced()
            runOnUiThread(RewardRefreshRunnable(this))
        }
        if (ServerTimeSync.isTimeSynced()) {
            onTimeSynced(true)
        } else {
            ServerTimeSync.fetchServerTime(onTimeSynced)
        }

        // Passing true attaches vpnListener to REWARD_VIP; onDestroy makes the same call with
        // false.
        AdManager.showAdWithListener(AdPlacement.REWARD_VIP, true, vpnListener)
    }

    /**
     * Opens the rating dialog with empty text arguments and -1, passing the configured threshold
     * both to the dialog and to RateUsCallback.
     */
    fun showRewardVideo() {
        val rateValue = ShareSettings.shareConfig.rateThreshold()
        RateDialog.show(this, "", "", "", "", -1, rateValue, RateUsCallback(this, rateValue))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cutting the bridge's activity reference means pending JS calls cannot reach a destroyed
        // activity (the countdown handler holds it only weakly).
        jsInterface?.activityRef = null
        jsInterface = null
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.apply {
            settings.javaScriptEnabled = false
            clearView()
            clearFormData()
            clearAnimation()
            freeMemory()
            removeJavascriptInterface("SIGNCallbackInterface")
            removeAllViews()
            destroy()
        }
        webView = null
        LoadingDialog.dismissCurrent()
        AdManager.showAdWithListener(AdPlacement.REWARD_VIP, false, vpnListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown and clears isLoading, so a request cut short by pausing cannot leave
        // the reward dialog refusing clicks afterwards.
        adHandler.apply {
            removeMessages(0)
            running = false
        }
        adShowControl.isLoading = false
    }

    override fun onResume() {
        super.onResume()
        if (pendingShareReward) {
            pendingShareReward = false
            // Shows the same 600 s in minutes that onShare already added to jsProfile.
            val rewardCount = ViewUtils.convertDuration(600L).toInt()
            // Type 1 makes the listener credit adShowControl.reward, the same count the dialog
            // shows.
            showRewardDialog(rewardCount, 1L)
            refreshWebPage()
        }
        if (pendingTimeTips) {
            pendingTimeTips = false
            ToastUtil.showToast(getString(R.string.get_vip_time_tips_minutes).format(defaultRewardTime))
        }
        
        if (pendingVipReward) {
            // jsProfile is credited here at once; watching the offered ad credits the same amount
            // again through the listener's non-type-2 branch.
            jsProfile.addAmount(ViewUtils.convertDuration(28800L))
            val rewardCount = ViewUtils.convertDuration(28800L).toInt()
            showRewardDialog(rewardCount, 3L)
            refreshWebPage()
            pendingVipReward = false
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShare(event: CountHolder) {
        // Only events whose count is 200 count as a share; the account itself is credited only if
        // the user then watches the ad offered in onResume.
        if (event.count == 200) {
            pendingShareReward = true
            jsProfile.addAmount(ViewUtils.convertDuration(600L))
            refreshWebPage()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gameOpen(event: Sentinel) {
        // Limits this reward to once per day through SignDayReward, and stores the current time
        // under the given preference key.
        if (!SignDayReward.isRewardedToday()) {
            if (!SignDayReward.isRewardedToday()) {
                SignDayReward.addReward(ViewUtils.convertDuration(6000L).toInt())
                AppPrefs.editor(false).putLong("r_w_g_op_t_m", System.currentTimeMillis()).apply()
            }
            jsProfile.addAmount(ViewUtils.convertDuration(6000L))
            // The account gets the raw 6000, while jsProfile and the toast get the converted
            // value.
            val state = RemainingTimeState(6000L)
            (AccountManager.instance.account as BaseAccount).handleEvent(state)
            ToastUtil.showToast(getString(R.string.get_vip_time_tips_minutes).format(ViewUtils.convertDuration(6000L)))
            refreshWebPage()
        }
    }

    /**
     * Logs the value returned by the page's refresh() only when LogFlags.enabled; a null result is
     * logged as the text "null".
     */
    object JsResultCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            val message = RefreshCallbackLog(value.toString())
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_RewardActivity", TraceLog.format(message))
            }
        }
    }

    class PageChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }



    /**
     * Returns quietly while an ad is loading. A loaded ad starts a 2000 ms countdown and shows at
     * once; otherwise the VPN must be Connected, so a disconnected user gets a toast and isLoading
     * stays false.
     */
    fun startRewardAd(type: Long) {
        if (adShowControl.isLoading) {
            return
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtil.showToastRes(R.string.tip_check_local_net)
            return
        }
        if (AdManager.isAdLoaded(AdPlacement.REWARD_VIP)) {
            adHandler.startCountdown(2000L)
            adShowControl.apply {
                isLoading = true
                this.type = type
            }
            AdManager.showAdInActivity(
                this,
                AdPlacement.REWARD_VIP
            )
        } else {
            if (ViewUtils.vpnController(this).state != VpnState.Connected) {
                ToastUtil.showToastRes(R.string.get_reward_not_connect_vpn)
                return
            }
            adShowControl.apply {
                isLoading = true
                this.type = type
            }
            AdManager.showAdInActivity(
                this,
                AdPlacement.REWARD_VIP
            )
            adHandler.startCountdown()
        }
    }


    /**
     * Enables JavaScript and DOM storage for the bundled page and serves cached resources before
     * the network; the app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes in cacheDir.
     */
    fun initWebView() {
        webView = findViewById<WebView>(R.id.web)
        webView?.webChromeClient = chromeClient
        webView?.webViewClient = webViewClient
        webView?.settings?.apply {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            setAppCacheMaxSize(8 * 1024 * 1024)
            setAppCachePath(cacheDir.absolutePath)
            allowContentAccess = true
            setAppCacheEnabled(true)
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // The activity is held weakly so the bridge does not keep it alive; onDestroy also clears
        // activityRef.
        val bridge = RewardJsBridge(WeakReference(this), jsProfile)
        jsInterface = bridge
        // This name must match the one removed in onDestroy.
        webView?.addJavascriptInterface(bridge, "SIGNCallbackInterface")
        webView?.loadUrl("file:///android_asset/www/index.html")
    }


    /**
     * Loads URLs under LOCAL_PAGE_PREFIX in the same WebView and hands every other URL to an
     * external app through ACTION_VIEW. Returning true means the WebView never navigates by
     * itself; with a null request or view nothing loads.
     */
    class UrlWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            if (request != null && view != null) {
                val url = request.url.toString()
                if (url.startsWith(LOCAL_PAGE_PREFIX)) {
                    view.loadUrl(url)
                } else {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    } catch (e: ActivityNotFoundException) {
                        // A link that no installed app can open is logged and otherwise ignored.
                        Log.w("RewardActivity", "No activity to open link", e)
                    }
                }
            }
            return true
        }

        companion object {
            private const val LOCAL_PAGE_PREFIX = "file:///android_asset/www/"
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    /**
     * Only onAdClicked and onUserEarnedReward act; the other callbacks are empty.
     */
    private val vpnListener = object : RewardListener {
        override fun onAdLoaded(metadata: AdInfo) {

        }

        override fun onAdFailed(metadata: AdInfo, error: AdErrorCode) {

        }

        /** The ad loaders report the earned reward here. */
        override fun onAdClicked(metadata: AdInfo) {
            // jsProfile and SignDayReward get minutes, the account gets seconds: with
            // defaultRewardTime 30 the account receives 1800.
            if (adShowControl.type == 2L) {
                pendingTimeTips = true
                // Rewards are minutes; the account takes seconds.
                val state = RemainingTimeState(defaultRewardTime * 60)
                (AccountManager.instance.account as BaseAccount).handleEvent(state)
                jsProfile.addAmount(defaultRewardTime)
                SignDayReward.addReward(defaultRewardTime.toInt())
                refreshWebPage()
            } else {
                // Uses the minutes the dialog stored: a reward of 10 gives the account 600 seconds
                // and jsProfile 10.
                val state = RemainingTimeState(adShowControl.reward.toLong() * 60)
                (AccountManager.instance.account as BaseAccount).handleEvent(state)
                jsProfile.addAmount(adShowControl.reward.toLong())
                SignDayReward.addReward(adShowControl.reward)
                refreshWebPage()
                ToastUtil.showToast(
                    getString(R.string.get_extra_vip_time_minutes).format(adShowControl.reward)
                )
            }
            // Lets the next ad request start; the countdown is left to onUserEarnedReward and
            // onPause.
            adShowControl.isLoading = false
        }

        override fun onAdClosed(metadata: AdInfo) {

        }

        /** The ad loaders report here that the ad opened (true) or failed to show (false). */
        override fun onUserEarnedReward(metadata: AdInfo, z: Boolean, error: AdErrorCode) {
            // Either way the countdown stops and isLoading is reset so the user can retry.
            adHandler.apply {
                removeMessages(0)
                running = false
            }
            adShowControl.isLoading = false
        }

    }

    /**
     * Logs when enabled, then posts ShareRewardTask to the UI thread.
     */
    fun notifyAdLoadFailed() {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_RewardActivity", TraceLog.format(ReceiveShareMessage))
        }
        runOnUiThread(ShareRewardTask(this))
    }

    /**
     * Logs when enabled, then posts RewardRefreshTask to the UI thread.
     */
    fun notifyAdShowFailed() {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_RewardActivity", TraceLog.format { ShowAdLogger().toString() })
        }
        runOnUiThread(RewardRefreshTask(this))
    }

    companion object {
        /**
         * Uses an explicit intent; the transition animation is applied to the calling activity
         * right after the start.
         */
        fun start(context: Activity) {
            val intent = Intent()
            intent.setClass(context, RewardActivity::class.java)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
        }
    }
}
