/*
 * Declares the VPN control surface used by the UI: connection state queries, profile connect and
 * select, the permission check, auto-reconnect, and registration of state listeners.
 */
package app.vpn.service

import android.content.Intent
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import com.pv.common.model.VpnState

interface VpnController {
    val isConnected: Boolean
    val dialog: SSProfile.IDialog?
    val profile: SSProfile?
    val state: VpnState
    fun setLoading(loading: Boolean)
    fun connectProfile(param: ProfileParam, force: Boolean, onResult: (Intent) -> Unit)
    fun parseResult(result: Intent): Int
    fun notifyState(listener: StateListener, notify: Boolean)
    fun checkPermission(start: Boolean, callback: (Boolean) -> Unit)
    fun selectProfile(param: ProfileParam, onResult: (Int) -> Unit)
    /**
     * The two default methods below forward to setAutoReconnect and notifyState, so implementers
     * supply only those two.
     */
    fun setAutoReconnect(autoReconnect: Boolean)
    /** The VPN permission prompt's answer (VpnFragment): setAutoReconnect. */
    fun onPermissionResult(accept: Boolean) = setAutoReconnect(accept)
    /** notifyState under the name VpnFragment uses. */
    fun setStateListener(listener: StateListener, add: Boolean) = notifyState(listener, add)
    interface StateListener {
        fun onStateChanged(state: ConnectState, startInfo: Boolean)
    }

    /**
     * The values run from 0 to 3 in declaration order, so each value equals its ordinal.
     */
    enum class ConnectState private constructor(val value: Int) {
        DEFAULT(0),
        CONNECTING(1),
        CONNECTED(2),
        FAILED(3)
    }
}
