/*
 * Stand-in for the shadowsocks VPN core's connection: the app's side of the binding to the core's
 * service. The core's service (bg/VpnService) runs in-process, so connect registers the callback
 * with it directly and reports the service as connected on the handler's thread.
 */
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.VpnService

/**
 * listenForDeath is ignored, and onBinderDied never comes because nothing is bound; in
 * shadowsocks-android, true links the connection to the binder's death.
 */
class ShadowsocksConnection(private val handler: Handler, private val listenForDeath: Boolean = false) {

    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    private var callback: Callback? = null
    var service: IShadowsocksService? = null
        private set

    /** Traffic report interval in ms; 0 means no traffic reports. */
    var bandwidthTimeout = 0L
        set(value) {
            val cb = callback
            if (cb != null) service?.startListeningForBandwidth(cb, value)
            field = value
        }

    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        val core = VpnService.core
        core.register(callback, handler)
        service = core
        if (bandwidthTimeout != 0L) core.startListeningForBandwidth(callback, bandwidthTimeout)
        handler.post { if (this.callback === callback) callback.onServiceConnected(core) }
    }

    fun disconnect(context: Context) {
        val cb = callback ?: return
        VpnService.core.unregister(cb)
        callback = null
        service = null
        handler.post { cb.onServiceDisconnected() }
    }
}
