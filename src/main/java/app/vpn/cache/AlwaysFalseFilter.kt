/*
 * Default filter for a site refresh. It never claims the list, so RefreshCallback posts the
 * pending callbacks itself.
 */
package app.vpn.cache

import app.dao.VpnSite

internal object AlwaysFalseFilter : (List<VpnSite>) -> Boolean {
    override fun invoke(list: List<VpnSite>): Boolean {
        return false
    }

}
