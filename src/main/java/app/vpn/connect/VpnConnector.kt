/*
 * Singleton that connects, switches and stops the VPN, and turns the raw VpnState reported by
 * VpnManager into the ConnectState shown to listeners. The init block registers stateListener,
 * which stores each report in vpnState and passes it through applyVpnState; while a connect or
 * switch is under way (starting or switching), every report shows as CONNECTING. connectProfile
 * and selectProfile refresh the user and then hand a ProfileParam to the route loader, whose
 * handler sends an int code back. connectProfile wraps each code in an Intent built by
 * createResult, and parseResult reads it back. Stopping goes through checkPermission, and a switch
 * waits in switchListener for the old tunnel to end before it connects again.
 */
package app.vpn.connect

import android.content.Intent
import android.net.VpnService
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.core2.Core
import com.syvonix.connect.App
import com.syvonix.connect.R
import com.pv.common.log.LogView
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState
import app.account.AccountManager
import app.account.AccountEvent
import app.account.PayType
import app.account.payType
import app.hosts.Constant
import app.hosts.Error
import app.hosts.ErrorCode
import app.model.IntHolder
import app.vpn.env.EnvEmptyHolderFour
import app.vpn.service.ProfileCallbacks
import app.vpn.service.VpnCodes
import app.vpn.service.VpnController
import app.vpn.service.VpnController.ConnectState
import app.vpn.service.VpnController.StateListener
import app.vpn.task.ProxySettings
import app.log.LogFlags
import app.log.SceneLog
import app.log.TraceLog
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.TrackUtil
import app.util.ifTrue
import app.vpn2.VpnManager
import app.vpn2.VpnObserver
import org.greenrobot.eventbus.EventBus

/**核心辅助类*/
class VpnConnector : VpnController, Constant {

    /**
     * The companion holds the shared instance and helpers that take the connector as an argument;
     * as companion members they can read its private fields, such as starting and vpnState.
     */
    companion object {
        @JvmField
        val instance = VpnConnector()

        /**
         *状态经再次转译，刚开始连接时，认为是连接中
         * */
        fun applyVpnState(connector: VpnConnector, stateIn: VpnState) {
            if (LogFlags.logcat) {
                Log.d(LogFlags.tagPrefix + '_' + "VpnConnectTask", TraceLog.instance.format { "applyVpnState: $stateIn" })
            }
            if (LogFlags.logView) {
                LogView.append("" + " | " + TraceLog.instance.format { "st-2: $stateIn" })
            }
            // While starting or switching is set, every raw state shows as CONNECTING, so reports
            // such as Stopped during a switch do not reach listeners as DEFAULT; once both are
            // false, the ordinal mapping below applies.
            if (!connector.switching && !connector.starting) {
                // 按 VpnState 的序号映射为显示状态
                when (stateIn.ordinal) {
                    // Ordinals 0, 3 and 4 all show DEFAULT; any ordinal above 5 leaves the visible
                    // state as it was.
                    0 -> connector.setVisibleState(ConnectState.DEFAULT)
                    1 -> connector.setVisibleState(ConnectState.CONNECTING)
                    2 -> {
                        connector.setVisibleState(ConnectState.CONNECTED)
                        val current = connector.profile
                        if (current != null) {
                            // The log runs five seconds later and reads connector.vpnState at that
                            // time, so it shows whatever state holds then, not necessarily
                            // CONNECTED.
                            AppExecutor.instance.postDelayed2({
                                if (LogFlags.logcat) {
                                    Log.d(LogFlags.tagPrefix + '_' + "VpnConnectTask", TraceLog.instance.format { "connected: ${current.profile} state=${connector.vpnState}" })
                                }
                            }, 5000L)
                        }
                    }
                    3, 4 -> connector.setVisibleState(ConnectState.DEFAULT)
                    // Only here does ordinal 5 become FAILED; onInitialState maps the same ordinal
                    // to DEFAULT.
                    5 -> connector.setVisibleState(ConnectState.FAILED)
                }
            } else {
                connector.setVisibleState(ConnectState.CONNECTING)
            }
        }

        /**
         * 连接结果处理
         * */
        fun onConnectResult(connector: VpnConnector, error: Error): Boolean {
            // Only ordinals 1 and 14 cause side effects, each posted to the main thread; the
            // return value depends solely on whether the code is NO_ERROR.
            when (error.code.ordinal) {
                1 -> AppExecutor.instance.runOnMainThread { EventBus.getDefault().post(EnvEmptyHolderFour()) }
                14 -> AppExecutor.instance.runOnMainThread { AccountManager.get().notifyEvent(AccountEvent.SIGNOUT) }
            }
            val isOk = error.code == ErrorCode.NO_ERROR
            if (LogFlags.logcat) {
                Log.d(LogFlags.tagPrefix + '_' + "", TraceLog.instance.format { "onConnectResult: $error" })
            }
            return isOk
        }

        /**
         * 是否有需要提示的对话框
         * */
        fun hasDialog(connector: VpnConnector): Boolean {
            // A null dialog means there is nothing to show, and a dialog whose title and content
            // are both empty also counts as none.
            val dialog = connector.dialog ?: return false
            return dialog.title().length != 0 || dialog.content().length != 0
        }

        /**
         * VPN连接结果数据转换
         * */
        fun createResult(connector: VpnConnector, state: Int = 0, res: Int? = null): Intent {
            // Only state is stored, under connect_result; for example, createResult(this, 3) gives
            // an Intent for which parseResult returns 3.
            val resultIntent = Intent()
            resultIntent.putExtra("connect_result", state)
            return resultIntent
        }
    }

    /**切换线路中*/
    internal var switching: Boolean = false/**流程中*/
    /**
     * True from the start of a connectProfile attempt until the route handler or a login failure
     * clears it; while it is set, applyVpnState reports CONNECTING.
     */
    private var starting: Boolean = false
    /**
     * Set by setLoading; while it is true, shouldAutoConnect returns false.
     */
    private var restarting: Boolean = false
    /**
     * Taken from connectProfile's reconnect flag and forced to true by selectProfile; only
     * shouldAutoConnect reads it.
     */
    private var reconnectEnabled: Boolean = true

    /**
     * Last raw state from stateListener, starting at Idle; its canStop flag chooses between the
     * stop path and the connect path.
     */
    private var vpnState: VpnState = VpnState.Idle//原始状态
    /**
     * Written only in setVisibleState; listeners learn of a change later, through a main-thread
     * post.
     */
    internal var visibleState: ConnectState = ConnectState.DEFAULT
        private set
    /**
     * Added to and removed from inside AppExecutor.post blocks, and iterated over a copy in
     * setVisibleState.
     */
    private val listeners: ArrayList<StateListener> = ArrayList()

    /**
     * isConnected reads availableTime and the inner profile data from here; shouldAutoConnect
     * treats null as zero time.
     */
    override var profile: SSProfile? = null
        internal set
    /**
     * Set to null before each route load; hasDialog checks it.
     */
    override var dialog: SSProfile.IDialog? = null
        internal set

    override val state get() = vpnState

    /**
     * Only false has an effect, marking the visible state FAILED; true leaves everything as it is.
     */
    override fun setAutoReconnect(reconnect: Boolean) {
        if (!reconnect) {
            updateVisibleState(ConnectState.FAILED)
        }
    }

    /**
     * With icon true, shouldAutoConnect returns false at once, so only icon false can drop a
     * CONNECTING view to DEFAULT, and then only when reconnect is enabled and the profile has no
     * time left.
     */
    override fun setLoading(icon: Boolean) {
        restarting = icon
        shouldAutoConnect().ifTrue {
            (visibleState == ConnectState.CONNECTING).ifTrue {
                updateVisibleState(ConnectState.DEFAULT)
            }
        }
    }

    /**
     * Works as a toggle: when vpnState can stop, it reports 4, closes the tunnel through
     * checkPermission and reports 5; otherwise it starts a connect that reports 3 first and a
     * final code later.
     */
    override fun connectProfile(param: ProfileParam, reconnect: Boolean, request: (Intent) -> Unit) {
        //用于判断VPN通道是否被别的软件占用或是等待对话框
        if (!vpnState.canStop) {
            // Exceptions from VpnService.prepare are swallowed, so the connect flow goes on either
            // way.
            try {
                VpnService.prepare(Core.app)
            } catch (e: Exception) {
            }
        }
        reconnectEnabled = reconnect
        if (LogFlags.logcat) {
            Log.d(LogFlags.tagPrefix + '_' + "VpnConnectTask", TraceLog.instance.format { "toggle: ${vpnState.canStop}" })
        }
        // Records the raw state ordinal before branching, for both the stop and the connect
        // direction.
        SceneLog.recordValue(VpnCodes.ResultType.USE_CANNOT_CONNECT, "TB", vpnState.ordinal.toString())
        if (vpnState.canStop) {
            updateVisibleState(ConnectState.DEFAULT)
            request(createResult(this, 4))

            // checkPermission calls its callback at once, so result 5 follows result 4 within the
            // same call.
            checkPermission(false, callback = {
                request(createResult(this, 5))
            })
        } else {
            // 服务模式为 vpn 时才连接
            if ("vpn" == "vpn") {
                // Binds the service connection first; if the tunnel is still Stopping, the method
                // returns here without setting starting or reporting any result.
                App.instance?.let { VpnManager.connection.connect(it, VpnManager.callback) }
                if (vpnState == VpnState.Stopping) return
                if (LogFlags.logView) LogView.append("" + " | " + TraceLog.instance.format { "cn -> begin" })
                // starting is set before CONNECTING, so state reports that arrive during the
                // attempt keep showing CONNECTING.
                starting = true
                updateVisibleState(ConnectState.CONNECTING)
                request(createResult(this, 3))

                // The refreshUser callback decides the outcome; routes load only for a logged-in
                // user.
                AccountManager.get().refreshUser(true) { logined ->
                    val failState = ConnectState.FAILED
                    if (LogFlags.logcat) {
                        Log.d(LogFlags.tagPrefix + '_' + "", TraceLog.format { "$logined" })
                    }
                    if (LogFlags.logView) {
                        LogView.append("" + " | " + TraceLog.format { "$logined" })
                    }
                    if (logined) {
                        // A non-PAY account whose stored dd_c_c preference equals IR gets result 8
                        // and FAILED, and no routes are loaded.
                        if (AccountManager.get().account.payType != PayType.PAY && AppPrefs.instance.prefs().getString("dd_c_c", "") == "IR") {
                            request(createResult(this, 8))
                            updateVisibleState(failState)
                        } else {
                            // Clearing the dialog first means hasDialog returns false unless the
                            // dialog is set again during this load.
                            this@VpnConnector.dialog = null
                            // The routes load takes the profile and dialog; its handler gives -1
                            // (start the tunnel), 0, 8 or 9 as the result.
                            vpnTask.loadRoutes(param, ConnectResultHandler(ConnectErrorHandler(this) { code: Int ->
                                starting = false
                                // starting is cleared before the code is reported, so later raw
                                // states map normally through applyVpnState.
                                request(createResult(this, code))
                            }))
                        }
                    } else {
                        // When login fails, the attempt ends with starting cleared, FAILED shown,
                        // result 0 and failure event 10500 tracked.
                        SceneLog.record(VpnCodes.ResultType.USE_CANNOT_CONNECT, "taf")
                        starting = false
                        updateVisibleState(failState)
                        request(createResult(this, 0))
                        TrackUtil.trackConnectFailedEvent(10500)
                    }
                }
            } else {
                request(createResult(this, 0))
            }
        }
    }

    /**
     * A switch always shows CONNECTING first; a running tunnel is closed and the reconnect waits
     * in switchListener, while a stopped tunnel connects at once.
     */
    override fun selectProfile(profile: ProfileParam, callback: ((Int) -> Unit)) {
        reconnectEnabled = true
        switching = true
        updateVisibleState(ConnectState.CONNECTING)
        if (vpnState.canStop == true) {
            EventBus.getDefault().post(IntHolder(R.string.connect_tip_stopping_vpn))
            // The observer is removed before its fields are set and then added again, so the new
            // parameter and callback are in place before it can receive a state.
            VpnManager.setObserver(switchListener, false)
            switchListener.profileParam = profile
            switchListener.callback = callback
            VpnManager.setObserver(switchListener, true)
            // checkPermission sends the close broadcast here; the empty callback ignores the
            // result.
            checkPermission(false) {}
        } else {
            connectWithProfile(profile, callback)
        }
    }

    /**
     * A new listener is told the current visible state at once with true as the second argument;
     * later changes from setVisibleState pass false.
     */
    override fun notifyState(listener: StateListener, add: Boolean) {
        AppExecutor.instance.post {
            if (add) {
                listeners.add(listener)
                listener.onStateChanged(visibleState, true)
            } else {
                listeners.remove(listener)
            }
        }
    }

    /**
     * This getter starts work: a running tunnel gets a reload broadcast, otherwise the VPN service
     * is started with the current profile; it returns false only when the profile or its inner
     * data is null.
     */
    override val isConnected: Boolean get() {
        if (vpnState.canStop) {
            if (LogFlags.logcat) {
                Log.d(LogFlags.tagPrefix + '_' + "VpnConnectTask", TraceLog.instance.format { "reload" })
            }
            Core.app.sendBroadcast(Intent("com.github.shadowsocks.RELOAD"))
            return true
        } else {
            val profile = this.profile
            if (profile != null) {
                // availableTime is divided by 3600 and sent as auto_disconnect_time; for example,
                // 7200 becomes 2.0.
                val runs = (profile.availableTime.toDouble() * 1.0) / 3600
                val data = profile.profile
                if (data != null) {
                    // The token is read from the account plan again on each start.
                    data.token = AccountManager.get().account.plan.getToken()
                    val inhs = AppPrefs.instance.getInt(ProxySettings.currentModuleKey, 0, false)
                    // lanShare is set to 1 only when the stored module value is 10 and the account
                    // is PAY; otherwise the data keeps its current lanShare.
                    if(inhs == 10){
                        if(AccountManager.get().account.payType == PayType.PAY) {
                            data.lanShare = 1
                        }
                    }

                    // A payType with ordinal 1 sends -100.0 instead of the computed hours.
                    val r = (if (AccountManager.get().account.payType.ordinal == 1) -100.0 else runs)
                    val bundle = bundleOf("auto_disconnect_time" to r)
                    bundle.putSerializable("profile", data)
                    if (LogFlags.logcat) {
                        Log.d(LogFlags.tagPrefix + '_' + "VpnConnect", TraceLog.instance.format { "start service: $r" })
                    }
                    val intent = Intent(Core.app, com.github.shadowsocks.bg.VpnService::class.java)
                    intent.setPackage(Core.app.packageName)
                    // ContextCompat uses startForegroundService on API 26 and above and
                    // startService below that.
                    ContextCompat.startForegroundService(Core.app, intent.putExtras(bundle))
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns 0 when the Intent carries no connect_result, the same value as createResult's
     * default state.
     */
    override fun parseResult(intent: Intent): Int {
        return intent.getIntExtra("connect_result", 0)
    }

    /**
     * The close broadcast goes out only when the tunnel can stop; the callback receives true
     * synchronously in every case.
     */
    override fun checkPermission(beforeConnect: Boolean, callback: (Boolean) -> Unit) {
        if (vpnState.canStop) {
            Core.app.sendBroadcast(Intent("com.github.shadowsocks.CLOSE"))
        }
        callback(true)
    }

    /**
     * Logging wrapper around setVisibleState, used by the connect and switch flows.
     */
    internal fun updateVisibleState(state: ConnectState) {
        if (LogFlags.logcat) {
            Log.d(LogFlags.tagPrefix + '_' + "VpnConnectTask", TraceLog.instance.format { "updateVisibleState: $state" })
        }
        if (LogFlags.logView) {
            LogView.append("" + " | " + TraceLog.instance.format { "st-2:  - ${state.value}" })
        }
        setVisibleState(state)
    }
    private fun setVisibleState(state: ConnectState) {
        // Listeners hear only real changes, on the main thread and over a copy of the list;
        // visibleState itself is updated at once, before the posted notification runs.
        if (state != visibleState) {
            AppExecutor.instance.runOnMainThread {
                ArrayList<StateListener>(listeners).forEach{
                    it.onStateChanged(state, false) }
            }
        }
        visibleState = state
    }

    /**
     * Used for switching: shows the config tip, refreshes the user and loads routes with host
     * checking off; on login failure it clears switching, shows FAILED, passes 0 to the callback
     * and tracks event 10300.
     */
    private fun connectWithProfile(param: ProfileParam, callback: (Int) -> Unit) {
        EventBus.getDefault().post(IntHolder(R.string.connect_tip_config_site))
        AccountManager.get().refreshUser(true) { isLogined: Boolean ->
            if (isLogined == true) {
                this.dialog = null
                param.checkHost = false
                vpnTask.loadRoutes(param, ConnectResultHandler(ConnectErrorHandler(this, callback)))
            } else {
                this.switching = false
                updateVisibleState(ConnectState.FAILED)
                if (LogFlags.logcat) {
                    Log.d(LogFlags.tagPrefix + '_' + "", TraceLog.instance.format { "switch: refresh user failed" })
                }
                callback(0)
                TrackUtil.trackConnectFailedEvent(10300)
            }
        }
    }

    /**
     * For example, with reconnectEnabled true and profile null, 0 <= 0 gives true; a profile with
     * availableTime 60 gives false.
     */
    fun shouldAutoConnect(): Boolean {
        if (restarting) return false
        // The first commit's vipInfo.isTimeoutOrEmpty(): the time the issued key carries (key_et,
        // the user's VIP time or a free key's lifetime) is out or missing. A user without VIP time
        // still gets a free key with time, so the plan's own time is not asked.
        return reconnectEnabled && (profile?.availableTime ?: 0L) <= 0L
    }

    /**
     * On Failed, Idle or Stopped it unregisters itself and connects with the stored profileParam
     * and callback; its other callbacks do nothing.
     */
    private val switchListener = object : VpnObserver {
        // Both fields keep their last values after the observer fires and are overwritten by the
        // next selectProfile.
        var profileParam: ProfileParam? = null
        var callback: (Int) -> Unit = {}

        override fun onStateChanged(state: VpnState, profileName: String?, msg: String?) {
            if (state == VpnState.Failed || state == VpnState.Idle || state == VpnState.Stopped/*断开之后*/) {
                VpnManager.setObserver(this, false)
                profileParam?.let { connectWithProfile(it, callback) }
            }
        }

        override fun onTrafficUpdate(txRate: Long, state: VpnTrafficState) {
        }

        override fun onTimeUpdate(time: Long) {
        }

        override fun onServiceDisconnected() {
        }

        override fun onInitialState(initialState: VpnState) {
        }

    }
    /**
     * onInitialState maps ordinals 1 and 2 directly and everything else to DEFAULT, without
     * checking starting or switching; later changes go through applyVpnState.
     */
    private val stateListener = object : VpnObserver {
            override fun onInitialState(initialState: VpnState) {
                vpnState = initialState
                when (initialState.ordinal) {
                    1 -> setVisibleState(ConnectState.CONNECTING)
                    2 -> setVisibleState(ConnectState.CONNECTED)
                    else -> setVisibleState(ConnectState.DEFAULT)
                }
            }
            // A lost service connection is treated as an Idle report.
            override fun onServiceDisconnected() {
                vpnState = VpnState.Idle
                applyVpnState(this@VpnConnector, vpnState)
            }

            override fun onStateChanged(state: VpnState, profileName: String?, msg: String?) {
                vpnState = state
                applyVpnState(this@VpnConnector, vpnState)
            }

            override fun onTrafficUpdate(txRate: Long, state: VpnTrafficState) {}

            override fun onTimeUpdate(time: Long) {}
        }

    /**
     * The route manager App hands to ConfigAware.Holder.siteLoader.
     */
    private val vpnTask: ProfileCallbacks get() = Constant.HOLDER.siteLoader!!

    /**
     * Runs after the property initializers above it, so stateListener already exists when it is
     * registered, once, as instance is created.
     */
    init {
        VpnManager.setObserver(stateListener, true)
    }

}
