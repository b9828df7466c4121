/*
 * Receives VpnManager events: the initial state on register or bind, then state, traffic and time
 * updates, and disconnects.
 */
package app.vpn2

import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState

interface VpnObserver {

    fun onTimeUpdate(time: Long)

    fun onTrafficUpdate(time: Long, stats: VpnTrafficState)

    fun onStateChanged(state: VpnState, msg: String?, profileName: String?)

    fun onInitialState(state: VpnState)

    fun onServiceDisconnected()

}
