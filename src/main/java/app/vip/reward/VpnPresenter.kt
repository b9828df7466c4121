/*
 * Drives a VPN connect screen: it turns tunnel states, account events and EventBus messages into
 * dialogs and updates on a VpnView. A connect request runs stopVpn (Play services reminder and
 * pay-free tips), then stopVpnReward (an optional reward video offer), then requestVpnPermission,
 * which asks for system VPN consent or calls connectTask.connectProfile and acts on the returned
 * code. vpnListener keeps vpnState current, and chooseVpnSite reads it to decide whether to
 * reconnect after a site change. view is lateinit and must be assigned before any listener,
 * handler or subscriber runs.
 */
package app.vip.reward

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.account.AccountEvent
import app.account.AccountManager
import app.account.AccountProvider
import app.account.AuthResult
import app.account.Flavor
import app.account.PayType
import app.account.getPlan
import app.account.getSession
import app.account.isFree
import app.account.payType
import app.ads.AdManager
import app.dialog.DialogDismissCallback2
import app.dialog.DialogHelper
import app.dialog.InviteCodeDialog
import app.dialog.PostEventDialogHandler
import app.dialog.ResultDialogHandler
import app.dialog.ResultDialogThenOpen
import app.dialog.ResultDialogWithCallback
import app.hosts.Constant
import app.log.LogFlags
import app.log.SceneLog
import app.log.StartScene
import app.log.TraceLog
import app.model.IdMapping
import app.model.IntHolder
import app.model.Placeholder
import app.share.ShareSettings
import app.ui.dialog2.AbstractDialog
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.DialogUtil
import app.util.ToastUtil
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.currentSite
import app.util.defaultRoute
import app.util.ifFalse
import app.util.ifTrue
import app.util.selectServeSite
import app.util.vpnController
import app.vpn.env.EnvEmptyHolderFour
import app.vpn.env.EnvEmptyHolderThree
import app.vpn.env.EnvEmptyHolderTwo
import app.vpn.env.FlagHolder
import app.vpn.service.ProfileCallbacks
import app.vpn.service.VpnCodes
import app.vpn.service.VpnController
import app.vpn.task.ConfigManager
import app.vpn2.VpnObserver
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.syvonix.connect.App
import com.syvonix.connect.R
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.RewardActivity
import com.syvonix.connect.view.widget.VpnHeadView
import com.pv.common.log.LogView
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityConsentLambda
import unnamed.ResultApplyLambda
import unnamed.ResultDispatcher
import unnamed.RewardAdAction
import java.util.Locale

class VpnPresenter : Constant {

    companion object {
        /**
         * Preference key built by ViewUtils.md5 from a fixed string; it holds 0 until the share
         * dialog has been offered, and 1 after that.
         */
        val SHOW_SHARE_KEY: String = ViewUtils.md5("f_s_show_share")
    }

    /**
     * Every handler and dialog path reads this, so using the presenter before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var view: VpnView
    /**
     * showProfileDialog returns at once while this is false; this class only reads it, so its
     * owner has to set it for the server's profile dialog to appear.
     */
    var pendingDialog = false
    /**
     * The last dialog built by onRewardPayTips, kept so that dismissDialog can close it before a
     * new one replaces it; it becomes null for flavors other than MainLand.
     */
    var dialog: Dialog? = null
    /**
     * Updated only by vpnListener; chooseVpnSite reconnects only while this state reports canStop.
     */
    var vpnState: VpnState = VpnState.Idle

    val handler by lazy { Handler() }

    /** The route manager App hands to ConfigAware.Holder.siteLoader. */
    val vpnTask: ProfileCallbacks by lazy { Constant.HOLDER.siteLoader!! }

    val envTask by lazy { ViewUtils.checkTask(this) }

    /**
     * The controller that carries the connection state, the pending server dialog and result
     * parsing used by connectSite, requestVpnPermission and checkSignKeys.
     */
    val connectTask: VpnController by lazy { ViewUtils.vpnController(this) }
    val connectTask2: VpnController get() = connectTask

    private val account: AccountProvider by lazy { AccountManager.getInstance().account }

    /**
     * One RewardManager shared by stopVpnReward and showRewardVipDialog, so the rewarded flag
     * reset in stopVpnReward is what showRewardVipDialog reads after the tunnel comes up.
     */
    private val connAdManager by lazy { RewardManager() }

    /**
     * Every state callback goes through applyVpnState; onInitialState passes initial = true, so
     * attaching to a tunnel that is already connected stores the state but shows no reward dialog.
     */
    val vpnListener = object : VpnObserver {
        override fun onInitialState(state: VpnState) {
            applyVpnState(state, true)
        }

        override fun onServiceDisconnected() {
            applyVpnState(VpnState.Idle, false)
        }

        override fun onStateChanged(
            state: VpnState,
            profileName: String?,
            msg: String?
        ) {
            applyVpnState(state, false)

            // The check compares ordinals, so reordering the VpnState constants changes which
            // state runs checkSubscription.
            if (state.ordinal == 4) {
                checkSubscription()
            }
        }

        override fun onTrafficUpdate(time: Long, state: VpnTrafficState) {
        }

        // The state is stored before anything else so that later reads see it. For example,
        // onInitialState(Connected) only stores the state, while onStateChanged(Connected) stores
        // it and then offers the reward dialog.
        fun applyVpnState(newState: VpnState, initial: Boolean) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_VpnPresenter", TraceLog.format(VpnStateLogAction(newState)))
            }
            vpnState = newState
            if (newState == VpnState.Connected && !initial) {
                showRewardVipDialog()
            }
        }

        override fun onTimeUpdate(connectedSeconds: Long) {}
    }

    val observedEvents = arrayOf(
        AccountEvent.GRADE_CHANGE,
        AccountEvent.ACCOUNT_SYNC_SUCCESS
    )

    /**
     * Branches on event.ordinal, so the order of the AccountEvent constants decides which branch
     * runs; ordinals other than 3 and 4 only log.
     */
    val accountEventHandler: (AccountProvider, AccountEvent, AuthResult) -> Unit = { account: AccountProvider, event: AccountEvent, extra: AuthResult ->
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_VpnPresenter", TraceLog.format(AccountEventLogAction(event, extra)))
        }

        when (event.ordinal) {
            // Refreshes the user and VIP rows, then checkSubscription compares the current site's
            // free flag with the pay type.
            3 -> {
                view.refreshUserInfo()
                view.refreshVipInfo()

                checkSubscription()
            }
            4 -> {
                view.refreshUserInfo()
                view.refreshGrade()

                // Only resetLayout is posted to the main thread; the other view calls run on
                // whichever thread delivers the event.
                AppExecutor.instance.runOnMainThread { view.resetLayout() }
                updateShareButton()
                // the share dialog is offered only once
                if (AppPrefs.instance.getInt(SHOW_SHARE_KEY, 0, false) == 0 && ConfigManager.instance.isGoogleVersionSupported()) {
                    if (AccountManager.getInstance().account.getPlan().isVip()) {
                        // The flag is written before the dialog is posted, so a repeated event
                        // cannot offer it twice. With no attached activity the flag stays 0, and a
                        // later event can still offer the dialog.
                        view.getFragment().activity?.let {
                            AppPrefs.instance.edit(false)
                                .putInt(SHOW_SHARE_KEY, 1)
                                .apply()

                            AppExecutor.instance.runOnMainThread(
                                InviteCodeDialog(
                                    it,
                                    RedeemCodeAction(it, this@VpnPresenter)
                                )
                            )
                        }
                    }
                }

                // Posted after every handling of this event, whether or not the share dialog was
                // shown.
                EventBus.getDefault().post(EnvEmptyHolderTwo())
            }
        }
    }

    /**
     * Maps each controller state to the head view state of the same name; the when has no else
     * branch, so adding a ConnectState constant breaks compilation here until it is mapped.
     */
    val vpnStateListener: VpnController.StateListener =
        object : VpnController.StateListener {
            override fun onStateChanged(connectState: VpnController.ConnectState, flag: Boolean) {
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_VpnPresent", TraceLog.format({ "onState:  $connectState - $flag" }))
                }

                val headState: VpnHeadView.ConnectState = when (connectState) {
                    VpnController.ConnectState.DEFAULT -> {
                        VpnHeadView.ConnectState.DEFAULT
                    }
                    VpnController.ConnectState.CONNECTING -> {
                        VpnHeadView.ConnectState.CONNECTING
                    }
                    VpnController.ConnectState.CONNECTED -> {
                        VpnHeadView.ConnectState.CONNECTED
                    }
                    VpnController.ConnectState.FAILED -> {
                        VpnHeadView.ConnectState.FAILED
                    }
                }
                view.setHeadState(headState)
            }
        }

    /**
     * The share entry shows only for a VIP plan whose getExpireTime() is below 86400 and only when
     * sharing is enabled. For example, 3600 with sharing on shows it, and 90000 hides it.
     */
    fun updateShareButton() {
        if (account.getPlan().isVip() && account.getPlan().getExpireTime() < 86400) {
            if (ShareSettings.shareConfig.isShareEnabled()) {
                view.showShareEntry(true)
                return
            }
        }
        view.showShareEntry(false)
    }

    /**
     * Assumes the fragment is hosted by MainActivity; with any other activity the cast throws, and
     * with none nothing happens.
     */
    fun refreshMain() {
        val activity = view.getFragment().activity
        if (activity != null) {
            (activity as MainActivity).showPayUpgrade()
        }
    }

    /**
     * Opens the scene and records "SB" before selecting the profile, then logs the callback code
     * as "sc". Code -1 runs checkSignKeys without a toast, 0 and 8 notify with false and true, 9
     * opens the profile dialog, and other codes are ignored.
     */
    fun connectSite(serverSite: ServeSite) {
        AppExecutor.instance.runOnMainThread(StartScene(VpnCodes.ResultType.USE_CANNOT_CONNECT))
        SceneLog.record(VpnCodes.ResultType.USE_CANNOT_CONNECT, "SB")
        connectTask.selectProfile(ProfileParam(site = serverSite)) { code: Int ->
            SceneLog.recordValue(VpnCodes.ResultType.USE_CANNOT_CONNECT, "sc", code.toString())
            when (code) {
                -1 -> checkSignKeys()
                0 -> notifyConnectStatus(false)
                8 -> notifyConnectStatus(true)
                9 -> showProfileDialog()
            }
        }
    }

    /**
     * Returns silently unless pendingDialog is set, the controller holds a dialog, an activity is
     * attached, and a title or message is present.
     */
    private fun showProfileDialog() {
        if (!pendingDialog) {
            return
        }
        val dialog = connectTask.dialog ?: return
        val activity = view.getFragment()?.activity ?: return

        val title = dialog.title()
        val msg = dialog.content()
        // A copy, so the removals below leave the controller's action list untouched.
        val actions = dialog.actions().toMutableList()

        // nothing to show without a title or a message
        if (title.isEmpty() && msg.isEmpty()) {
            return
        }

        val builder = DialogBuilder().apply {
            val dismissHandler = DialogDismissCallback2(activity) {}
            var closable = true

            if (title.isNotEmpty()) {
                setTitle(title)
            }
            if (msg.isNotEmpty()) {
                setContent(msg, null)
            }

            // Action 2 survives only when profile-free and free-site are both enabled and the user
            // does not pay.
            var hasFree = false
            if (ShareSettings.shareConfig.isProfileFreeEnabled()) {
                if (AccountManager.getInstance().account.getPayType() != PayType.PAY) {
                    hasFree = ShareSettings.shareConfig.isFreeSiteEnabled()
                }
            }

            if (!hasFree) {
                // On a MutableList<Int>, remove(2) removes the value 2, not the element at index
                // 2. Example: actions [1, 2] for a paying user lose 2 here and 1 below, leaving a
                // single OK button.
                actions.remove(2)
            }

            if (AccountManager.getInstance().account.getPayType() == PayType.PAY) {
                actions.remove(1)
            }

            // Empty list: one OK button. One action: one positive button labelled for that action.
            // Two actions: two buttons, and the dialog cannot be cancelled.
            if (actions.isEmpty()) {
                val okListener = ResultDialogHandler(activity)
                setPositiveButton(R.string.profile_dialog_common_positive, okListener)
            } else if (actions.size == 1) {
                val chooseNum = actions[0]
                val resultListener = ProfileActionListener(activity)
                when (chooseNum) {
                    1 -> setPositiveButton(R.string.svip_upgrade, ResultDispatcher(0, chooseNum, resultListener))
                    2 -> setPositiveButton(R.string.pay_free_tips_enter, ResultDispatcher(1, chooseNum, resultListener))
                    else -> setPositiveButton(R.string.profile_dialog_common_positive, ResultDispatcher(2, chooseNum, resultListener))
                }
            } else if (actions.size == 2) {
                // buttonCount records whether the positive slot is taken, so a second button goes
                // to the negative slot. Example: [1, 7] gives upgrade as positive, then OK with
                // -100 as negative.
                closable = false
                var buttonCount = 0
                val choiceListener = ProfileActionListener(activity)

                if (actions.contains(1)) {
                    setPositiveButton(R.string.svip_upgrade, ResultDispatcher(0, 1, choiceListener))
                    buttonCount = 1
                }

                if (actions.contains(2)) {
                    if (buttonCount == 0) {
                        setPositiveButton(R.string.pay_free_tips_enter, ResultDispatcher(1, 2, choiceListener))
                    } else {
                        setNegativeButton(R.string.pay_free_tips_enter, ResultDispatcher(4, 2, choiceListener))
                    }
                    buttonCount++
                }

                if (buttonCount < 2) {
                    if (buttonCount == 0) {
                        setPositiveButton(R.string.profile_dialog_common_positive, ResultDispatcher(2, -100, choiceListener))
                    } else {
                        setNegativeButton(R.string.profile_dialog_common_positive, ResultDispatcher(5, -100, choiceListener))
                    }
                }
            }
            // Only dialogs that are not forced to a choice get a cancel button.
            if (closable) {
                setCancelButton(dismissHandler)
            }
            setDismissible()
            setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
        }
        DialogUtil.instance.showDialog(activity, builder.create(activity).withIcon(R.drawable.ic_launcher_splash))
    }

    /**
     * @param force passed on to the connect request
     */
    fun stopVpn(force: Boolean = false) {
        // When the controller's state reports canStop, the reminder and tips checks are skipped
        // and the call goes straight to requestVpnPermission.
        if (connectTask.state.canStop) {
            requestVpnPermission(force)
            return
        }

        var proceed = true
        // Play services count as available only when the check returns 0; an exception counts as
        // unavailable. If no activity is attached, the whole check is skipped and proceed stays
        // true.
        if (ShareSettings.shareConfig.isGmsRemindEnabled()) {
            val activity = view.getFragment().context as? Activity
            if (activity != null) {
                val gmsAvailable = try {
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                        activity,
                        GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                    ) == 0
                } catch (e: Exception) {
                    false
                }
                var supported = false
                if (gmsAvailable) {
                    val language = try {
                        // LocaleList is read from API 24 up. If the lookup throws, "zh" is used,
                        // which does not start with "fa", so supported stays true.
                        val locale = if (Build.VERSION.SDK_INT >= 24) LocaleList.getDefault().get(0) else Locale.getDefault()
                        locale.language
                    } catch (e: Exception) {
                        "zh"
                    }
                    supported = !language.lowercase(Locale.getDefault()).startsWith("fa")
                }
                // Users who do not pay and fail the check get the reminder. proceed becomes false
                // even when no activity is attached to show it.
                if (!supported && AccountManager.getInstance().account.getPayType() != PayType.PAY) {
                    view.getFragment().activity?.let {
                        val onDismiss = ConnectOrPayAction(this, gmsAvailable, force)
                        DialogBuilder().apply {
                            setTitle(it.getString(R.string.tips))
                            setContent(it.getString(R.string.gms_remind_tips_content), null)
                            setDismissible()
                            val installListener = ResultDialogThenOpen(it)
                            setNegativeButton(R.string.gms_installation_wizard, installListener)
                            val payListener = PostEventDialogHandler(it)
                            setPositiveButton(R.string.gms_go_pay, payListener)
                            val dismissCallback = DialogDismissCallback2(it, onDismiss)
                            setCancelButton(dismissCallback)
                        }.create(it).let { gmsDialog ->
                            DialogUtil.instance.showDialog(it, gmsDialog)
                        }
                    }
                    proceed = false
                }
            }
        }
        // Runs only when nothing was shown above and the plan's expire time is zero or less; the
        // dialog's button leads to the reward page.
        if (proceed && ShareSettings.shareConfig.isPayFreeTipsEnabled()) {
            if (AccountManager.getInstance().account.getPlan().getExpireTime() <= 0L) {
                val activity = view.getFragment().context as? Activity
                if (activity != null) {
                    val openReward = OpenRewardAction(activity)
                    DialogBuilder().apply {
                        setTitle(activity.getString(R.string.tips))
                        setContent(activity.getString(R.string.pay_free_tips_content), null)
                        val enterListener = ResultDialogWithCallback(activity, openReward)
                        setPositiveButton(R.string.pay_free_tips_enter, enterListener)
                    }.create(activity).let {
                        DialogUtil.instance.showDialog(activity, it)
                    }
                    proceed = false
                }
            }
        }
        // When a dialog was shown, this call does not connect; the head goes back to DEFAULT and
        // the dialogs' buttons decide what follows.
        if (!proceed) {
            view.setHeadState(VpnHeadView.ConnectState.DEFAULT)
            if (LogFlags.verbose) {
                LogView.log(1, " | " + TraceLog.format({ "tl-2:" }))
            }
            return
        }
        stopVpnReward(force, view.getFragment().activity)
    }

    /**
     * Offers a reward video before connecting when one is available.
     */
    private fun stopVpnReward(force: Boolean, activity: Activity?) {
        // onStop wraps requestVpnPermission(force) so that every branch ends the same way. The
        // reward flag and any pending reward are cleared first, so each connect attempt starts a
        // fresh reward cycle.
        val onStop = { requestVpnPermission(force) }
        connAdManager.run {
            rewarded = false
            cancelReward()
            // Only free sessions with an activity may see the video offer, and only when a reward
            // is available and the REWARD_VIP ad is loaded; every other case connects at once.
            if (AccountManager.getInstance().account.getSession().isFree() && activity != null) {
                if (!isRewardAvailable()) {
                    onStop()
                    return
                }
                if (AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP)) {
                    val watchAction = VipRewardAction(this, onStop, activity)
                    val skipAction = ThenRewardAction(this, onStop)
                    DialogBuilder().apply {
                        setTitle(activity.getString(R.string.get_vip_by_warch_title))
                        setContent(activity.getString(R.string.get_vip_by_warch_video), null)
                        setPositiveButton(R.string.i_do, ActivityConsentLambda(0, activity, watchAction))
                        setNegativeButton(R.string.i_do_not_warch_reward_video, ActivityConsentLambda(1, activity, skipAction))
                        setDismissible()
                    }.create(activity).let {
                        DialogUtil.instance.showDialog(activity, it.withIcon(R.drawable.ic_launcher_splash))
                    }
                    return
                }
                onStop()
                return
            }
            onStop()
        }
    }

    /**
     * Asks for the VPN permission if needed, else connects to the current site.
     */
    fun requestVpnPermission(force: Boolean) {
        // VpnService.prepare returns an Intent while user consent is still needed and null once
        // granted. In the consent case this call starts that activity with request code 10 and
        // returns without connecting.
        val intent = VpnService.prepare(App.instance)
        if (intent != null) {
            view.getFragment().activity?.run {
                (this as MainActivity).isOutSide = true
                startActivityForResult(intent, 10)
            }
            return
        }

        // Captured before connecting so that the callback can tell whether the user picked another
        // site meanwhile.
        val siteCurrent = ViewUtils.currentSite(this)
        connectTask.connectProfile(
            ProfileParam(
                force,
                site = siteCurrent
            ), true
        ) { result: Intent ->
            val code = connectTask.parseResult(result)
            SceneLog.recordValue(VpnCodes.ResultType.USE_CANNOT_CONNECT, "tc", code.toString())
            if (LogFlags.verbose) {
                LogView.log(1, " | " + TraceLog.format(VpnIndexLogAction(code)))
            }
            when (code) {
                // A site chosen meanwhile (a grade change moves the user to the default site of
                // the new grade) gets its own key first, so the tunnel runs where the row says.
                -1 -> if (ViewUtils.currentSite(this).uniqueId() == siteCurrent.uniqueId()) checkSignKeys(force)
                    else connectSite(ViewUtils.currentSite(this))
                0 -> notifyConnectStatus(false)
                // The result intent itself is launched with request code 10; any exception is
                // tracked as 10400 instead of propagating.
                2 -> {
                    try {
                        view.getFragment().activity?.run {
                            (this as MainActivity).isOutSide = true
                            startActivityForResult(result, 10)
                        }
                    } catch (e: Exception) {
                        TrackUtil.instance.trackConnectFailedEvent(10400)
                    }
                }
                // Codes 3 and 4 post a string resource id wrapped in IntHolder for whichever
                // subscriber shows the tip.
                3 -> EventBus.getDefault().post(IntHolder(R.string.connect_tip_config_site))
                4 -> EventBus.getDefault().post(IntHolder(R.string.connect_tip_stopping_vpn))
                8 -> notifyConnectStatus(true)
                9 -> showProfileDialog()
            }
        }
    }

    /**
     * Always posted to the main thread; callback is false for result code 0 and true for code 8.
     */
    internal fun notifyConnectStatus(callback: Boolean) {
        AppExecutor.instance.runOnMainThread(LinePromptAction(this, callback))
    }

    /**
     * Greenrobot EventBus delivers these on the main thread, and only while this object is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favoriteSuccess(event: Placeholder) {
        ToastUtil.instance.showToastRes(R.string.favorite_success_tips)
    }

    /**
     * Any previous dialog is closed first; only the MainLand flavor gets a new one, and other
     * flavors leave dialog null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardPayTips(event: EnvEmptyHolderThree) {
        if (ShareSettings.shareConfig.isRewardPayTipsEnabled()) {
            view.getFragment().activity?.let {
                dismissDialog()
                dialog = if (AccountManager.getInstance().flavor == Flavor.MainLand) {
                    // Earn free time on the reward page, or go pay.
                    DialogBuilder().apply {
                        setTitle(it.getString(R.string.tips))
                        setContent(it.getString(R.string.pay_free_tips_content), null)
                        setPositiveButton(R.string.pay_free_tips_enter, ResultDialogWithCallback(it, OpenRewardAction(it)))
                        setNegativeButton(R.string.checking_choose_go_pay, PostEventDialogHandler(it))
                    }.create(it).also { rewardPayDialog -> DialogUtil.instance.showDialog(it, rewardPayDialog) }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Asks for a name with the site-name dialog; FavoriteNameSubmit receives the presenter, the
     * activity and the profile to act on.
     */
    internal fun connectProfile(activity: Activity, profile: SSProfile) {
        DialogHelper.showSiteNameDialog(activity, FavoriteNameSubmit(this, activity, profile))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectToVpn(event: FlagHolder) {
        view.connectVpn(event.enabled)
    }

    /**
     * The chosen site is always shown. A reconnect happens only while the tunnel can be stopped
     * and the id really changed, so reselecting the same site (oldId == newId) only refreshes the
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseVpnSite(event: IdMapping) {
        val selectSite = ViewUtils.currentSite(this)
        view.showSite(selectSite)

        if (vpnState.canStop && event.oldId != event.newId) {
            TrackUtil.instance.trackAclMode("1")
            connectSite(selectSite)
        }
    }

    /**
     * Without a connection the head shows FAILED. When connected, a toast appears only if showTips
     * is set: requestVpnPermission passes force, while connectSite uses the default false.
     */
    fun checkSignKeys(showTips: Boolean = false) {
        if (!connectTask.isConnected) {
            view.setHeadState(VpnHeadView.ConnectState.FAILED)
        } else {
            if (showTips) {
                ToastUtil.instance.showToastRes(R.string.sign_temp_keys_tips)
            }
        }
    }

    /**
     * Paying sessions and detached fragments get nothing. A free session sees the video offer only
     * when no reward was earned, one is available and the ad is loaded; otherwise it goes straight
     * to notifyConnected.
     */
    internal fun showRewardVipDialog() {
        val manager = connAdManager
        val activity = view.getFragment().activity ?: return
        if (!AccountManager.getInstance().account.getSession().isFree()) {
            return
        }
        if (!manager.rewarded && manager.isRewardAvailable()) {
            if (AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP)) {
                val watchAction = RewardAdAction(0, manager, activity)
                val skipAction = RewardAdAction(1, manager, activity)
                DialogBuilder().apply {
                    setTitle(activity.getString(R.string.get_vip_time_by_warch_title))
                    setContent(activity.getString(R.string.get_vip_time_by_warch_video), null)
                    setPositiveButton(R.string.i_do, ActivityConsentLambda(0, activity, watchAction))
                    setNegativeButton(R.string.i_do_not_warch_reward_video, ActivityConsentLambda(1, activity, skipAction))
                    setDismissible()
                }.create(activity).let {
                    DialogUtil.instance.showDialog(activity, it.withIcon(R.drawable.ic_launcher_splash))
                }
            } else {
                manager.notifyConnected(activity)
            }
        } else {
            manager.notifyConnected(activity)
        }
    }

    /**
     * A paying user hands the current site's isFree() to ifTrue, and any other user hands it to
     * ifFalse, each with its own ResultApplyLambda variant.
     */
    internal fun checkSubscription() {
        if (AccountManager.getInstance().account.getPayType() == PayType.PAY) {
            ViewUtils.currentSite(this).isFree().ifTrue(ResultApplyLambda(0, this))
        } else {
            ViewUtils.currentSite(this).isFree().ifFalse(ResultApplyLambda(1, this))
        }
    }

    /**
     * The VIP tag follows only plan.isVip(); the expire time is not consulted here.
     */
    fun updateHeadView(head: VpnHeadView) {
        if (!account.getPlan().isVip()) {
            head.showVipTag(false)
            return
        }
        head.showVipTag(true)
    }

    /** Stop or connect, as the connect toggle asks. */
    fun refreshSubscription() = stopVpn()

    /**
     * The field keeps its reference after dismissal, so a later call on a dialog that is not
     * showing does nothing.
     */
    fun dismissDialog() {
        val current = dialog
        if (current != null) {
            current.isShowing.ifTrue {
                dialog?.dismiss()
            }
        }
    }
}

/** Shows res in the builder dialog's icon view, which the builder hides when it has no icon. */
internal fun AbstractDialog.withIcon(res: Int): AbstractDialog = apply {
    // Returns the same dialog for chaining; when the layout has no icon view, the dialog is left
    // unchanged.
    findViewById<ImageView>(R.id.icon)?.run {
        setImageResource(res)
        visibility = View.VISIBLE
    }
}

/**
 * The buttons of the server's profile dialog (ResultDispatcher passes the chosen action): the
 * dialog is removed, then action 1 opens the upgrade (pay) page and action 2 the free-time
 * (reward) page; any other choice only closes it.
 */
class ProfileActionListener(private val activity: Activity) : (AbstractDialog, Int) -> Unit {
    /**
     * The dialog is removed before the event is posted or RewardActivity is started, so it is gone
     * before the next screen appears.
     */
    override fun invoke(dialog: AbstractDialog, choice: Int) {
        DialogUtil.instance.removeDialog(activity, dialog)
        when (choice) {
            1 -> EventBus.getDefault().post(EnvEmptyHolderFour())
            2 -> RewardActivity.start(activity)
        }
    }
}
