/*
 * Delivers a site list, with a copy of the routes, to every callback queued in VpnCache at run
 * time.
 */
package app.vpn.cache

import app.dao.VpnSite

internal class DispatchPendingCallbacks(private val sites: List<VpnSite>) : () -> Unit {
    override fun invoke() {
        // The list is copied and cleared before any call. A callback that registers again lands in
        // the fresh list for a later dispatch, not in this loop.
        VpnCache.pendingCallbacks.toList().apply {
            VpnCache.pendingCallbacks.clear()
        }.forEach {
            it(sites, VpnCache.routes.toList())
        }
    }
}
