/*
 * Applies one page of invited orders to the list, or shows an empty or failure message when
 * nothing came back.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.R
import com.pv.common.model.InviteOrderItem

class InviteListUpdateAction(
        val parent: InviteListResultHandler,
        private val result: Pair<List<InviteOrderItem>?, Error>,
) : () -> Unit {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
        // Null and empty lists are treated alike.
        if (result.first.isNullOrEmpty()) {
            // The warning is only shown when nothing is listed yet; later pages that return
            // nothing just end the refresh.
            if (parent.activity.adapter.items.isEmpty()) {
                if (result.second == Error.NO_ERROR) {
                    parent.activity.warnView.showDescription(R.string.warn_invited_list_empty)
                } else {
                    parent.activity.warnView.showDescription(R.string.warn_common_failed)
                    parent.activity.warnView
                            .setOnClickListener(InviteEmptyRetryClickListener(this))
                }
            } else {
                // A failure with items already shown is not reported; only the refresh state is
                // ended.
                parent.activity.listView.refreshComplete(0)
            }
        } else {
            // The fallback only satisfies the nullable type, as this branch runs only for a
            // non-empty list.
            val list = result.first?: emptyList()
            this.parent.activity.adapter.addAll(list)
            this.parent.activity.listView.refreshComplete(list.size)
            // A page under the size of 10 requested by InviteDetailLoadMore ends paging; for
            // example 7 items append, end the refresh with 7 and set no more, while exactly 10
            // leaves paging open.
            if (list.size < 10) {
                parent.activity.listView.setNoMore(true)
            }
        }
    }
}
