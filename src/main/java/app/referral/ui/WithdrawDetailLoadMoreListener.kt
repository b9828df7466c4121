/*
 * Loads the next page of withdrawal records when the list asks for more. The anchor is the opId of
 * the last loaded item, or an empty string when nothing is loaded; a page size of 10 is requested
 * and the response goes to WithdrawDataHandler.
 */
package app.referral.ui

import app.vpn.task.RefererApi
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.syvonix.connect.view.WithdrawDetailActivity

class WithdrawDetailLoadMoreListener(
    private val activity: WithdrawDetailActivity
) : OnLoadMoreListener {
    override fun onLoadMore() {
        val anchor = if (WithdrawDetailActivity.adapterOf(activity).items.isEmpty()) {
            ""
        } else {
            WithdrawDetailActivity.adapterOf(activity).items[WithdrawDetailActivity.adapterOf(activity).items.size - 1].opId
        }
        RefererApi.getWithdrawList(
            anchor,
            10,
            false
        ).execute(WithdrawDataHandler(activity))
    }
}
