/*
 * Applies one page of withdraw records, paired with an error code, to WithdrawDetailActivity's
 * list, adapter and warning view. It first closes any current loading dialog. It then either
 * appends the items, ends paging, offers a retry or just finishes the refresh. The retry path
 * installs a WithdrawReloadListener that points back to this loader, which reaches the activity
 * through host.activity.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawDetailActivity
import com.pv.common.model.WithdrawItemInfo

class WithdrawListLoader(val host: WithdrawDataHandler, val result: Pair<Collection<*>?, Error>) : () -> Unit {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
        // An empty page that loaded fine ends paging; after a failure, retry is offered only while
        // the list is still empty.
        if (result.first.isNullOrEmpty()) {
            if (result.second == Error.NO_ERROR) {
                WithdrawDetailActivity.listViewOf(host.activity).refreshComplete(0)
                WithdrawDetailActivity.listViewOf(host.activity).setNoMore(true)
            } else if (WithdrawDetailActivity.adapterOf(host.activity).items.isEmpty()) {
                //页面为空时，显示网络错误提醒，提供重试按钮
                WithdrawDetailActivity.warnViewOf(host.activity)?.showDescription(R.string.warn_common_failed)
                WithdrawDetailActivity.warnViewOf(host.activity)?.setOnClickListener(WithdrawReloadListener(this@WithdrawListLoader))
            } else {
                WithdrawDetailActivity.listViewOf(host.activity).refreshComplete(0)
            }
        } else {
            // The collection is cast to a List of WithdrawItemInfo, and its size is the count
            // passed to refreshComplete.
            WithdrawDetailActivity.adapterOf(host.activity).addAll(result.first as List<WithdrawItemInfo>)
            WithdrawDetailActivity.listViewOf(host.activity).refreshComplete((result.first as List<*>).size)
            // A page of fewer than 10 items counts as the last one: 7 items ends paging, while 10
            // leaves it open for another load.
            if ((result.first as List<*>).size < 10) {
                WithdrawDetailActivity.listViewOf(host.activity).setNoMore(true)
            }
        }
    }
}
