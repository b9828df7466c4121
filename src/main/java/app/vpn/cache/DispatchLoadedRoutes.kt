/*
 * Gives a callback copies of VpnCache.sites and routes, taken when it runs rather than when it was
 * built.
 */
package app.vpn.cache

import app.dao.VpnSite
import com.pv.common.model.FavoriteRoute

class DispatchLoadedRoutes(private val callback: (List<VpnSite>, List<FavoriteRoute>) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(VpnCache.sites.toList(), VpnCache.routes.toList())
    }

}
