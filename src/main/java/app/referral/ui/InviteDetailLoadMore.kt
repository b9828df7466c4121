package app.referral.ui

import app.hosts.CycleRequest
import app.vpn.task.RefererApi
import app.widget.LoadMoreListener
import com.syvonix.connect.view.InviteDetailActivity
import com.pv.common.model.InviteOrderItem

class InviteDetailLoadMore(private val activity: InviteDetailActivity) : LoadMoreListener {
    override fun onLoadMore() {
        var lastId = ""
        val adapter = InviteDetailActivity.getAdapter2(activity)
        // The paging cursor is the opId of the last loaded item, or stays empty while nothing is
        // loaded.
        if (adapter.items.isNotEmpty()) {
            lastId = adapter.items[adapter.items.size - 1].opId
        }
        // Page size 10 must match the "fewer than 10 means no more" check in
        // InviteListUpdateAction.
        val request = RefererApi.getInvitedOrderList(lastId, 10, false)
        (request as CycleRequest<List<InviteOrderItem>>).request(InviteListResultHandler(activity))
    }
}
