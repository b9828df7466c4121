/*
 * Queues a callback and reports whether another was already waiting. The first add returns false,
 * and any later add before a dispatch returns true.
 */
package app.vpn.cache

import app.dao.VpnSite
import com.pv.common.model.FavoriteRoute

class PendingCallbackRegistrar(private val callback: (List<VpnSite>, List<FavoriteRoute>) -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        VpnCache.pendingCallbacks.add(callback)
        return VpnCache.pendingCallbacks.size > 1
    }

}
