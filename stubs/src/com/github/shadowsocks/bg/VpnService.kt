/*
 * Stand-in for the shadowsocks VPN core's service (the device side, which no registry serves):
 * it takes the app's profile from the start intent ("profile", "auto_disconnect_time"), reports
 * Connecting, then Connected, then traffic every interval the connection asked for, until the
 * app broadcasts com.github.shadowsocks.CLOSE (Stopping, Stopped) or the auto-disconnect time
 * (hours, negative = none) runs out; com.github.shadowsocks.RELOAD restarts with the same profile.
 * No tunnel is built: the traffic numbers grow by a fixed amount per report. While the tunnel is
 * up or coming up the service runs in the foreground with its notification on the app's
 * "service-vpn" channel (name and traffic rates, tap = Core.notificationIntentFactory's intent);
 * the notification goes when the tunnel stops.
 */
package com.github.shadowsocks.bg

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.Formatter
import androidx.core.app.NotificationCompat
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.database.Profile

/**
 * Extends Service rather than android.net.VpnService, so no VPN permission or system interface is
 * involved, unlike the core's own service.
 */
class VpnService : Service() {

    companion object {
        /** The in-process core every ShadowsocksConnection binds to. */
        val core = Core()
        const val ACTION_CLOSE = "com.github.shadowsocks.CLOSE"
        const val ACTION_RELOAD = "com.github.shadowsocks.RELOAD"
        const val NOTIFICATION_ID = 1
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_CLOSE -> stopTunnel()
                ACTION_RELOAD -> core.profile?.let { core.start(it, core.autoDisconnectHours) }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(ACTION_CLOSE).apply { addAction(ACTION_RELOAD) }
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)
    }

    /** The service's own listener on the core: keeps the notification in step with the tunnel. */
    private val notifier = object : ShadowsocksConnection.Callback {
        override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
            if (state.canStop) return
            @Suppress("DEPRECATION") stopForeground(true)
            stopSelf()
        }

        override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
            getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification(stats))
        }

        override fun onServiceConnected(service: IShadowsocksService) {}
    }

    private fun notification(stats: TrafficStats?): Notification {
        val text = stats?.let {
            "\u2191 ${Formatter.formatShortFileSize(this, it.txRate)}/s  \u2193 ${Formatter.formatShortFileSize(this, it.rxRate)}/s"
        }
        return NotificationCompat.Builder(this, "service-vpn")
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_lock_lock)
            .setContentTitle(core.profile?.name?.takeIf { it.isNotEmpty() } ?: "VPN")
            .setContentText(text)
            .setContentIntent(app.core2.Core.notificationIntentFactory(this))
            .setOngoing(true)
            .build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        @Suppress("DEPRECATION")
        val profile = intent?.getSerializableExtra("profile") as? Profile
        if (profile == null) {
            core.fail("no profile")
            stopSelf()
            return START_NOT_STICKY
        }
        // Started with startForegroundService: the notification comes before the tunnel's reports.
        startForeground(NOTIFICATION_ID, notification(null))
        core.register(notifier, Handler(Looper.getMainLooper()))
        core.startListeningForBandwidth(notifier, 1000L)
        core.start(profile, intent.getDoubleExtra("auto_disconnect_time", -1.0))
        return START_NOT_STICKY
    }

    private fun stopTunnel() {
        core.stop()
        stopSelf()
    }

    override fun onDestroy() {
        core.unregister(notifier)
        unregisterReceiver(receiver)
        if (core.state.canStop) core.stop()
        super.onDestroy()
    }

    /**
     * No binder is handed out here, unlike the core's service; connections reach the shared Core
     * through the companion instead.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /** The core's state and its listeners; all reports go out on each listener's handler. */
    class Core : IShadowsocksService {
        private val main = Handler(Looper.getMainLooper())
        private val callbacks = LinkedHashMap<ShadowsocksConnection.Callback, Handler>()
        private val bandwidth = LinkedHashMap<ShadowsocksConnection.Callback, Long>()
        var state = BaseService.State.Idle
            private set
        var profile: Profile? = null
            private set
        var autoDisconnectHours = -1.0
            private set
        private val stats = TrafficStats()
        private var startedAt = 0L
        private val connectDelay = 500L
        private val trafficTask = object : Runnable {
            override fun run() {
                if (state != BaseService.State.Connected) return
                stats.txRate = 2048; stats.rxRate = 8192
                stats.txTotal += stats.txRate; stats.rxTotal += stats.rxRate
                val interval = bandwidth.values.filter { it > 0 }.minOrNull() ?: 1000L
                bandwidth.filterValues { it > 0 }.keys.forEach { cb ->
                    val copy = stats.copy()
                    callbacks[cb]?.post { cb.trafficUpdated(0L, copy) }
                }
                if (autoDisconnectHours >= 0 && System.currentTimeMillis() - startedAt >= autoDisconnectHours * 3600_000) {
                    stop()
                    return
                }
                main.postDelayed(this, interval)
            }
        }

        override fun getState(): Int = state.ordinal

        override fun startListeningForBandwidth(cb: ShadowsocksConnection.Callback, timeout: Long) {
            bandwidth[cb] = timeout
        }

        fun register(cb: ShadowsocksConnection.Callback, handler: Handler) {
            callbacks[cb] = handler
        }

        fun unregister(cb: ShadowsocksConnection.Callback) {
            callbacks.remove(cb)
            bandwidth.remove(cb)
        }

        fun start(profile: Profile, autoDisconnectHours: Double) {
            this.profile = profile
            this.autoDisconnectHours = autoDisconnectHours
            main.removeCallbacks(trafficTask)
            change(BaseService.State.Connecting, null)
            main.postDelayed({
                if (state == BaseService.State.Connecting) {
                    startedAt = System.currentTimeMillis()
                    stats.txTotal = 0; stats.rxTotal = 0
                    change(BaseService.State.Connected, null)
                    main.post(trafficTask)
                }
            }, connectDelay)
        }

        fun stop() {
            if (state == BaseService.State.Idle || state == BaseService.State.Stopped) return
            main.removeCallbacks(trafficTask)
            change(BaseService.State.Stopping, null)
            callbacks.forEach { (cb, h) -> h.post { cb.trafficPersisted(0L) } }
            change(BaseService.State.Stopped, null)
        }

        fun fail(msg: String) = change(BaseService.State.Stopped, msg)

        private fun change(newState: BaseService.State, msg: String?) {
            state = newState
            val name = profile?.name
            callbacks.toList().forEach { (cb, h) -> h.post { cb.stateChanged(newState, name, msg) } }
        }
    }
}
