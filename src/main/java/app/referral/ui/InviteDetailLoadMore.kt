/*
 * Fetches the next page of invited orders when the list asks for more, paging from the last loaded
 * item.
 */
package app.referral.ui

import app.vpn.task.RefererApi
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.syvonix.connect.view.InviteDetailActivity

class InviteDetailLoadMore(private val activity: InviteDetailActivity) : OnLoadMoreListener {
    override fun onLoadMore() {
        var lastId = ""
        val adapter = activity.adapter
        // With an empty adapter lastId keeps its initial value; otherwise it is the opId of the
        // last item shown.
        if (adapter.items.isNotEmpty()) {
            lastId = adapter.items[adapter.items.size - 1].opId
        }
        // Page size is 10, which InviteListUpdateAction compares against to decide when no more
        // pages remain.
        RefererApi.getInvitedOrderList(lastId, 10, false).execute(InviteListResultHandler(activity))
    }
}
