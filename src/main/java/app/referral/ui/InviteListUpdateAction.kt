package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.R
import com.syvonix.connect.view.InviteDetailActivity
import com.pv.common.model.InviteOrderItem

class InviteListUpdateAction(
        val parent: InviteListResultHandler,
        private val result: Pair<List<InviteOrderItem>?, Error>,
) : () -> Unit {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
        // No new items arrived. A warning appears only if the list is still empty, and earlier
        // pages are kept otherwise.
        if (result.first.isNullOrEmpty()) {
            if (InviteDetailActivity.getAdapter2(parent.activity).items.isEmpty()) {
                // An empty result and a failed request are shown differently, and only a failure
                // gets a retry listener.
                if (result.second == Error.success()) {
                    InviteDetailActivity.getWarnView2(parent.activity).showWarning(R.string.warn_invited_list_empty)
                } else {
                    InviteDetailActivity.getWarnView2(parent.activity).showWarning(R.string.warn_common_failed)
                    InviteDetailActivity.getWarnView2(parent.activity)
                            .setOnClickListener(InviteEmptyRetryClickListener(this))
                }
            } else {
                parent.activity.listView2.s0(0)
            }
        } else {
            val list = result.first?: emptyList()
            InviteDetailActivity.getAdapter2(this.parent.activity).addAll(list)
            this.parent.activity.listView2.s0(list.size)
            // A page shorter than the requested 10 marks the end; for example, 7 items stops
            // further paging.
            if (list.size < 10) {
                parent.activity.listView2.setNoMore(true)
            }
        }
    }
}
