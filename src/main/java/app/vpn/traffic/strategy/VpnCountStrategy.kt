/*
 * Keeps two persisted counters in PrefsStore: one bumped on every start, one bumped on the first
 * traffic update after a start, which also calls AdManager.showAdsForFreeUsers.
 */
package app.vpn.traffic.strategy

import app.util.PrefsStore
import app.ads.AdManager
import com.pv.common.model.VpnTrafficState

// counts VPN starts and the first traffic update of each connection
class VpnCountStrategy : TrafficStrategy {
    private var started = false
    private var uploaded = false
    override fun start() {
        started = true
        val count = PrefsStore.getInt("start_vp", 0, false)
        PrefsStore.putInt("start_vp", (count + 1), false)
    }

    override fun stop() {
        started = false
        // Clearing uploaded lets the next connection count its first update again.
        uploaded = false
    }

    override fun onTrafficUpdate(
        vpnTrafficState: VpnTrafficState
    ) {
        if (started && !uploaded) {
            val count = PrefsStore.getInt("upload_vp", 0, false)
            PrefsStore.putInt("upload_vp", (count + 1), false)
            uploaded = true
            AdManager.showAdsForFreeUsers()
        }

    }
}
