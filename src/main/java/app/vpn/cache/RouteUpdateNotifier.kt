/*
 * Refresh filter that posts a Reserved event for a non-empty list. It always returns true, so
 * RefreshCallback never posts pending callbacks when this filter is used.
 */
package app.vpn.cache

import app.dao.VpnSite
import app.model.Reserved
import org.greenrobot.eventbus.EventBus

internal object RouteUpdateNotifier: (List<VpnSite>) -> Boolean {
    override fun invoke(list: List<VpnSite>): Boolean {
        if (list.isNotEmpty()) {
            EventBus.getDefault().post(Reserved())
        }
        return true
    }
}
