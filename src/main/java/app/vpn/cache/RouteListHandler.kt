/*
 * Posts the pending callbacks for a non-empty site list. An empty list leaves them queued.
 */
package app.vpn.cache

import app.dao.VpnSite

object RouteListHandler : (List<VpnSite>) -> Unit {
    override fun invoke(list: List<VpnSite>) {
        if (list.isNotEmpty()) {
            VpnCache.postPendingCallbacks(list)
        }
    }

}
