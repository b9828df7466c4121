package app.vip.reward

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.util.Log
import app.account.AccountDialogListener
import app.account.AccountEvent
import app.account.AccountManager
import app.account.AccountProvider
import app.account.AuthResult
import app.account.PayType
import app.account.Region
import app.account.ui.RewardPayDialog
import app.ads.AdManager
import app.dialog.ActionResultListener
import app.dialog.ConfirmActionListener
import app.dialog.DialogDismissCallback
import app.dialog.DialogHelper
import app.dialog.FreeActionListener
import app.dialog.GmsDialogDismissCallback
import app.dialog.InviteCodeDialog
import app.dialog.PostEventDialogHandler
import app.dialog.ProfileDialogDismissHandler
import app.dialog.ResultDialogThenOpen
import app.dialog.ResultDialogWithCallback
import app.dialog.UpgradeActionListener
import app.hosts.Constant
import app.log.LogFormatter
import app.log.Logger
import app.log.SceneLog
import app.model.IdMapping
import app.model.IntHolder
import app.model.Placeholder
import app.share.ShareSettings
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.DialogUtil
import app.util.ToastUtil
import app.util.TrackUtil
import app.vpn.env.FlagHolder
import app.vpn.env.GradeChangedEvent
import app.vpn.env.RewardPayTipsEvent
import app.vpn.service.VpnCodes
import app.vpn.service.VpnController
import app.vpn.task.ConfigManager
import app.vpn2.VpnObserver
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.syvonix.connect.App
import com.syvonix.connect.R
import com.syvonix.connect.view.MainActivity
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
import unnamed.SiteCheckAction
import java.util.Locale

class VpnPresenter : Constant {

    companion object {
        val SHOW_SHARE_KEY: String = c.k.b.a.c.p.i.f2("f_s_show_share")
    }

    lateinit var view: VpnView
    var pendingDialog = false
    var dialog: Dialog? = null
    var vpnState: VpnState = VpnState.Idle

    private val handler by lazy { Handler() }

    private val vpnTask by lazy { c.k.b.a.c.p.i.h3(this) }

    private val envTask by lazy { c.k.b.a.c.p.i.a1(this) }

    private val connectTask: VpnController by lazy { c.k.b.a.c.p.i.g3(this) }

    private val account: AccountProvider by lazy { AccountManager.getInstance().account }

    private val connAdManager by lazy { RewardManager() }

    val vpnListener = object : VpnObserver() {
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

            // Compares by declaration position; reordering VpnState constants changes which state
            // triggers the subscription check.
            if (state.ordinal == 4) {
                checkSubscription()
            }
        }

        override fun onTrafficUpdate(time: Long, state: VpnTrafficState) {
        }

        fun applyVpnState(newState: VpnState, initial: Boolean) {
            if (Logger.debugEnabled) {
                Log.d("${Logger.tagPrefix}_VpnPresenter", LogFormatter.format(StateLogMessageHolder(newState)))
            }
            vpnState = newState
            // The state reported on first bind never opens the reward dialog. Only a later
            // transition to Connected does, so rebinding to an already connected service stays
            // quiet.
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

    val accountEventHandler: (AccountProvider, AccountEvent, AuthResult) -> Unit = { account: AccountProvider, event: AccountEvent, extra: AuthResult ->
        if (Logger.debugEnabled) {
            Log.d("${Logger.tagPrefix}_VpnPresenter", LogFormatter.format(AccountEventLogAction(event, extra)))
        }

        when (event.ordinal) {
            // Branches on the declaration position of AccountEvent rather than on a named
            // constant, so reordering that enum moves these handlers to other events.
            3 -> {
                view.refreshUserInfo()
                view.refreshVipInfo()

                checkSubscription()
            }
            4 -> {
                view.refreshUserInfo()
                view.refreshGrade()

                AppExecutor.instance.runOnMainThread(PaidRefreshAction(this))
                updateShareButton()
                // the share dialog is offered only once
                if (AppPrefs.instance.getInt(SHOW_SHARE_KEY, 0, false) == 0 && ConfigManager.instance.isGoogleVersionSupported()) {
                    if (AccountManager.getInstance().account.getPlan().canShare()) {
                        view.getFragment().activity?.let {
                            // The flag is written before the dialog is queued, and only when an
                            // activity exists. The invite dialog is therefore offered at most once
                            // even if it never appears, and it is retried later when no activity
                            // was attached.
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

                EventBus.getDefault().post(GradeChangedEvent())
            }
        }
    }

    val vpnStateListener: VpnController.StateListener =
        object : VpnController.StateListener {
            override fun onStateChanged(connectState: VpnController.ConnectState, flag: Boolean) {
                if (Logger.debugEnabled) {
                    Log.d("${Logger.tagPrefix}_VpnPresent", LogFormatter.format({ "onState:  $connectState - $flag" }))
                }

                // A controller DISCONNECT is shown as a failed head state, not as the default
                // state.
                val headState: VpnHeadView.ConnectState = when (connectState) {
                    VpnController.ConnectState.DEFAULT -> {
                        VpnHeadView.ConnectState.DEFAULT
                    }
                    VpnController.ConnectState.CONNECT -> {
                        VpnHeadView.ConnectState.CONNECTING
                    }
                    VpnController.ConnectState.CONNECTED -> {
                        VpnHeadView.ConnectState.CONNECTED
                    }
                    VpnController.ConnectState.DISCONNECT -> {
                        VpnHeadView.ConnectState.FAILED
                    }
                }
                view.setHeadState(headState)
            }
        }

    fun updateShareButton() {
        // 86400 seconds is one day. The share entry appears only for VIP plans with less than a
        // day left, and only when sharing is enabled.
        if (account.getPlan().isVip() && account.getPlan().getRemainSeconds() < 86400) {
            if (ShareSettings.shareConfig.isShareEnabled()) {
                view.showShareEntry(true)
                return
            }
        }
        view.showShareEntry(false)
    }

    fun refreshMain() {
        val activity = view.getFragment().activity
        if (activity != null) {
            (activity as MainActivity).showPayUpgrade()
        }
    }

    fun connectSite(serverSite: ServeSite) {
        SceneLog.INSTANCE.start(VpnCodes.ResultType.USE_CANNOT_CONNECT, "SB")
        connectTask.selectProfile(ProfileParam(site = serverSite)) { code: Int ->
            SceneLog.INSTANCE.recordValue(VpnCodes.ResultType.USE_CANNOT_CONNECT, "sc", code.toString())
            // Result codes not listed here are ignored after being recorded.
            when (code) {
                -1 -> checkSignKeys()
                0 -> notifyConnectStatus(false)
                8 -> notifyConnectStatus(true)
                9 -> showProfileDialog()
            }
        }
    }

    private fun showProfileDialog() {
        // Profile dialogs show only while pendingDialog is set. Otherwise code 9 results are
        // dropped silently.
        if (!pendingDialog) {
            return
        }
        val dialog = connectTask.getProfileDialog() ?: return
        val activity = view.getFragment()?.activity ?: return

        val title = dialog.title()
        val msg = dialog.content()
        val actions = dialog.actions()

        // nothing to show without a title or a message
        if (title.isEmpty() && msg.isEmpty()) {
            return
        }

        val builder = DialogBuilder().apply {
            iconRes = R.drawable.ic_launcher_splash
            val dismissHandler = ProfileDialogDismissHandler(activity)
            hasCancelListener = true
            cancelListener = dismissHandler

            if (title.isNotEmpty()) {
                this.title = title
            }
            if (msg.isNotEmpty()) {
                c.k.b.a.c.p.i.k0(this, msg)
            }

            var hasFree = false
            if (ShareSettings.shareConfig.isProfileFreeEnabled()) {
                if (AccountManager.getInstance().account.getPayType() != PayType.PAY) {
                    hasFree = ShareSettings.shareConfig.isFreeSiteEnabled()
                }
            }

            // Action 2 is the free-entry choice. It survives only when profile-free is enabled,
            // the user is not on PAY, and free sites are enabled.
            if (!hasFree) {
                actions.remove(2)
            }

            // Paying users never see action 1, the upgrade choice.
            if (AccountManager.getInstance().account.getPayType() == PayType.PAY) {
                actions.remove(1)
            }

            // The button layout depends on how many actions survive the removals above. With none
            // left, a single confirm button dismisses the dialog.
            if (actions.isEmpty()) {
                val okListener = DialogDismissCallback(title, msg, actions, activity)
                rightTextRes = R.string.profile_dialog_common_positive
                rightListener = okListener
            } else if (actions.size == 1) {
                val chooseNum = actions[0]
                val resultListener = ActionResultListener(title, msg, actions, activity)
                when (chooseNum) {
                    1 -> {
                        rightTextRes = R.string.svip_upgrade
                        rightListener = ResultDispatcher(0, chooseNum, resultListener)
                    }
                    2 -> {
                        rightTextRes = R.string.pay_free_tips_enter
                        rightListener = ResultDispatcher(1, chooseNum, resultListener)
                    }
                    else -> {
                        rightTextRes = R.string.profile_dialog_common_positive
                        rightListener = ResultDispatcher(2, chooseNum, resultListener)
                    }
                }
            } else if (actions.size == 2) {
                // With two actions the dialog cannot be closed. Upgrade takes the right button;
                // free entry goes right only if upgrade is absent, otherwise left. Any slot still
                // empty is filled with a confirm button.
                closable = false
                var buttonCount = 0

                if (actions.contains(1)) {
                    val upgradeListener = UpgradeActionListener(title, msg, actions, activity)
                    rightTextRes = R.string.svip_upgrade
                    rightListener = ResultDispatcher(0, 1, upgradeListener)
                    buttonCount = 1
                }

                if (actions.contains(2)) {
                    val freeListener = FreeActionListener(title, msg, actions, activity)
                    if (buttonCount == 0) {
                        rightTextRes = R.string.pay_free_tips_enter
                        rightListener = ResultDispatcher(1, 2, freeListener)
                    } else {
                        leftTextRes = R.string.pay_free_tips_enter
                        leftListener = ResultDispatcher(4, 2, freeListener)
                    }
                    buttonCount++
                }

                // If neither 1 nor 2 is present, only the right confirm button is set. The second
                // unknown action gets no button.
                if (buttonCount < 2) {
                    val confirmListener = ConfirmActionListener(title, msg, actions, activity)
                    if (buttonCount == 0) {
                        rightTextRes = R.string.profile_dialog_common_positive
                        rightListener = ResultDispatcher(2, -100, confirmListener)
                    } else {
                        leftTextRes = R.string.profile_dialog_common_positive
                        leftListener = ResultDispatcher(5, -100, confirmListener)
                    }
                }
            }
            cancelable = false
            style = DialogBuilderApi.DialogStyle.RED_LINE
        }
        DialogUtil.instance.showDialog(activity, builder.build(activity))
    }

    /**
     * @param force passed on to the connect request
     */
    fun stopVpn(force: Boolean = false) {
        if (connectTask.getVpnState().canStop) {
            requestVpnPermission(force)
            return
        }

        var proceed = true
        // Checks run in order, and the first dialog shown stops the rest: the Play services
        // reminder, then the pay-free tip. Either one skips the reward offer and the connect.
        if (ShareSettings.shareConfig.isGmsRemindEnabled()) {
            val activity = view.getFragment().context as? Activity
            if (activity != null) {
                val gmsAvailable = try {
                    // Zero is ConnectionResult.SUCCESS. Any other result, or an exception, counts
                    // as unavailable.
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                        activity,
                        GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                    ) == 0
                } catch (e: Exception) {
                    false
                }
                var supported = false
                if (gmsAvailable) {
                    // If reading the locale throws, the language falls back to "zh". That does not
                    // start with "fa", so the device still counts as supported when Play services
                    // are present.
                    val language = try {
                        val locale = if (Build.VERSION.SDK_INT >= 24) LocaleList.getDefault().get(0) else Locale.getDefault()
                        locale.language
                    } catch (e: Exception) {
                        "zh"
                    }
                    // Supported only when Play services are available and the default language
                    // code does not start with "fa".
                    supported = !language.lowercase(Locale.getDefault()).startsWith("fa")
                }
                // Paying users skip the reminder even on unsupported devices.
                if (!supported && AccountManager.getInstance().account.getPayType() != PayType.PAY) {
                    view.getFragment().activity?.let {
                        val onDismiss = ConnectOrPayAction(this, gmsAvailable, force)
                        DialogBuilder().apply {
                            titleRes = R.string.tips
                            textRes = R.string.gms_remind_tips_content
                            cancelable = false
                            val installListener = ResultDialogThenOpen(it)
                            leftTextRes = R.string.gms_installation_wizard
                            leftListener = installListener
                            val payListener = PostEventDialogHandler(it)
                            rightTextRes = R.string.gms_go_pay
                            rightListener = payListener
                            val dismissCallback = GmsDialogDismissCallback(it, onDismiss)
                            hasCancelListener = true
                            cancelListener = dismissCallback
                        }.build(it).let { gmsDialog ->
                            DialogUtil.instance.showDialog(it, gmsDialog)
                        }
                    }
                    proceed = false
                }
            }
        }
        if (proceed && ShareSettings.shareConfig.isPayFreeTipsEnabled()) {
            // Shown when no plan time is left, including zero exactly. It needs an Activity
            // context; otherwise the flow continues to the connect.
            if (AccountManager.getInstance().account.getPlan().getRemainSeconds() <= 0L) {
                val activity = view.getFragment().context as? Activity
                if (activity != null) {
                    val openReward = OpenRewardAction(activity)
                    DialogBuilder().apply {
                        titleRes = R.string.tips
                        textRes = R.string.pay_free_tips_content
                        val enterListener = ResultDialogWithCallback(activity, openReward)
                        rightTextRes = R.string.pay_free_tips_enter
                        rightListener = enterListener
                    }.build(activity).let {
                        DialogUtil.instance.showDialog(activity, it)
                    }
                    proceed = false
                }
            }
        }
        if (!proceed) {
            // Resets the head view, which may already show connecting, because no connection
            // attempt follows.
            view.setHeadState(VpnHeadView.ConnectState.DEFAULT)
            if (Logger.viewLogEnabled) {
                LogView.print(1, " | " + LogFormatter.format({ "tl-2:" }))
            }
            return
        }
        stopVpnReward(force, view.getFragment().activity)
    }

    /**
     * Offers a reward video before connecting when one is available.
     */
    private fun stopVpnReward(force: Boolean, activity: Activity?) {
        val onStop = { requestVpnPermission(force) }
        connAdManager.run {
            // Clears the reward state on every attempt so an earlier reward does not suppress the
            // offer after connecting.
            rewarded = false
            reset()
            // Only free sessions with an activity get the offer. Every other path connects
            // directly through onStop.
            if (AccountManager.getInstance().account.getSession().isFree() && activity != null) {
                // return here exits stopVpnReward, since run is inline.
                if (!isRewardAvailable()) {
                    onStop()
                    return
                }
                if (AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP)) {
                    val watchAction = VipRewardAction(this, onStop, activity)
                    val skipAction = ThenRewardAction(this, onStop)
                    DialogBuilder().apply {
                        iconRes = R.drawable.ic_launcher_splash
                        titleRes = R.string.get_vip_by_warch_title
                        textRes = R.string.get_vip_by_warch_video
                        closable = false
                        rightTextRes = R.string.i_do
                        rightListener = RewardAdAction(0, activity, watchAction)
                        leftTextRes = R.string.i_do_not_warch_reward_video
                        leftListener = RewardAdAction(1, activity, skipAction)
                        cancelable = false
                    }.build(activity).let {
                        DialogUtil.instance.showDialog(activity, it)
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
    private fun requestVpnPermission(force: Boolean) {
        // prepare returns null once the user has granted VPN permission. Otherwise its intent must
        // be started, and the connect is not attempted now.
        val intent = VpnService.prepare(App.instance)
        if (intent != null) {
            view.getFragment().activity?.run {
                (this as MainActivity).isOutSide = true
                startActivityForResult(intent, 10)
            }
            return
        }

        val siteCurrent = c.k.b.a.c.p.i.q0(this)
        connectTask.connectProfile(
            ProfileParam(
                force,
                site = siteCurrent
            ), true
        ) { result: Intent ->
            val code = connectTask.getConnectResult(result)
            SceneLog.INSTANCE.recordValue(VpnCodes.ResultType.USE_CANNOT_CONNECT, "tc", code.toString())
            if (Logger.viewLogEnabled) {
                LogView.print(1, " | " + LogFormatter.format(VpnIndexLogAction(code)))
            }
            when (code) {
                -1 -> checkSignKeys(force)
                0 -> AppExecutor.instance.runOnMainThread(LinePromptAction(this, code))
                2 -> {
                    // Starting the returned intent can throw; the failure is tracked instead of
                    // crashing the callback.
                    try {
                        view.getFragment().activity?.run {
                            (this as MainActivity).isOutSide = true
                            startActivityForResult(result, 10)
                        }
                    } catch (e: Exception) {
                        TrackUtil.instance.trackConnectFailed(10400)
                    }
                }
                3 -> EventBus.getDefault().post(IntHolder(R.string.connect_tip_config_site))
                4 -> EventBus.getDefault().post(IntHolder(R.string.connect_tip_stopping_vpn))
                8 -> notifyConnectStatus(true)
                9 -> showProfileDialog()
            }
        }
    }

    private fun notifyConnectStatus(callback: Boolean) {
        AppExecutor.instance.runOnMainThread(ProfileDialogAction(this, callback))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favoriteSuccess(event: Placeholder) {
        ToastUtil.instance.showToastRes(R.string.favorite_success_tips)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardPayTips(event: RewardPayTipsEvent) {
        if (ShareSettings.shareConfig.isRewardPayTipsEnabled()) {
            view.getFragment().activity?.let {
                // Any dialog already held is dismissed first, so at most one is tracked. Outside
                // MainLand the field is left null.
                dismissDialog()
                val callback = CallbackAction(this)
                dialog = if (AccountManager.getInstance().region == Region.MainLand) {
                    RewardPayDialog.show(it, "", AccountDialogListener(callback))
                } else {
                    null
                }
            }
        }
    }

    internal fun connectProfile(activity: Activity, profile: SSProfile) {
        DialogHelper.INSTANCE.showSiteNameDialog(activity, FavoriteNameSubmit(this, activity, profile))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectToVpn(event: FlagHolder) {
        view.connectVpn(event.value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseVpnSite(event: IdMapping) {
        val selectSite = c.k.b.a.c.p.i.q0(this)
        view.showSite(selectSite)

        // Reconnects only while a connection can be stopped and the selection actually changed.
        // Reselecting the same site only refreshes the view.
        if (vpnState.canStop && event.previous != event.current) {
            TrackUtil.instance.trackAclMode("1")
            connectSite(selectSite)
        }
    }

    fun checkSignKeys(showTips: Boolean = false) {
        // On a signing failure the head shows FAILED. The toast appears only on success and when
        // showTips is set.
        if (!connectTask.signTempKeys()) {
            view.setHeadState(VpnHeadView.ConnectState.FAILED)
        } else {
            if (showTips) {
                ToastUtil.instance.showToastRes(R.string.sign_temp_keys_tips)
            }
        }
    }

    private fun showRewardVipDialog() {
        val manager = connAdManager
        val activity = view.getFragment().activity ?: return
        if (!AccountManager.getInstance().account.getSession().isFree()) {
            return
        }
        // Offers the video only once per connect attempt and only when a reward is available and
        // the ad is already loaded. Every other case falls through to onConnected.
        if (!manager.rewarded && manager.isRewardAvailable()) {
            if (AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP)) {
                val watchAction = ResultApplyLambda(0, manager, activity)
                val skipAction = ResultApplyLambda(1, manager, activity)
                DialogBuilder().apply {
                    iconRes = R.drawable.ic_launcher_splash
                    titleRes = R.string.get_vip_time_by_warch_title
                    textRes = R.string.get_vip_time_by_warch_video
                    closable = false
                    rightTextRes = R.string.i_do
                    rightListener = ActivityConsentLambda(0, activity, watchAction)
                    leftTextRes = R.string.i_do_not_warch_reward_video
                    leftListener = ActivityConsentLambda(1, activity, skipAction)
                    cancelable = false
                }.build(activity).let {
                    DialogUtil.instance.showDialog(activity, it)
                }
            } else {
                manager.onConnected(activity)
            }
        } else {
            manager.onConnected(activity)
        }
    }

    private fun checkSubscription() {
        if (AccountManager.getInstance().account.getPayType() == PayType.PAY) {
            c.k.b.a.c.p.i.l3(c.k.b.a.c.p.i.q0(this).isFree(), SiteCheckAction(0, this))
        } else {
            c.k.b.a.c.p.i.k2(c.k.b.a.c.p.i.q0(this).isFree(), SiteCheckAction(1, this))
        }
    }

    fun updateHeadView(head: VpnHeadView) {
        if (!account.getPlan().isVip()) {
            head.showVipTag(false)
            return
        }
        head.showVipTag(true)
    }

    fun dismissDialog() {
        val current = dialog
        if (current != null) {
            c.k.b.a.c.p.i.l3(current.isShowing) {
                dialog?.dismiss()
            }
        }
    }
}
