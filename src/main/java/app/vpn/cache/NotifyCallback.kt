/*
 * Filter that CheckResultCallback uses after a successful check. When called, it posts Reserved
 * and Placeholder events for a non-empty list, then reports the original result.
 */
package app.vpn.cache

import app.dao.VpnSite
import app.model.Placeholder
import app.model.Reserved
import app.hosts.Error
import org.greenrobot.eventbus.EventBus

class NotifyCallback(private val caller: CheckResultCallback,
                     private val result: Error): (List<VpnSite>) -> Boolean {
    /**
     * 刷新站点列表后 刷新出来的列表不为空 就发刷新预留和站位 再回调结果
     */
    override fun invoke(li: List<VpnSite>): Boolean {
        if (li.isNotEmpty()) {
            EventBus.getDefault().post(Reserved())
            EventBus.getDefault().post(Placeholder())
        }
        caller.callback(result)
        // Returning true stops RefreshCallback from also posting the pending callbacks.
        return true
    }

}
