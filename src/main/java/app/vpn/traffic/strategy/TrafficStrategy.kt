/*
 * Lifecycle contract each strategy implements: start, stop, and per-update traffic handling.
 */
package app.vpn.traffic.strategy

import com.pv.common.model.VpnTrafficState

interface TrafficStrategy {
    fun start()
    fun stop()
    fun onTrafficUpdate(vpnTrafficState: VpnTrafficState)
}
