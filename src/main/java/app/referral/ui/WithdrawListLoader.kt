package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawDetailActivity

class WithdrawListLoader(val host: WithdrawDataHandler, val result: Pair<Collection<*>?, Error>) : () -> Unit {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
        // On an empty page, no-more-data ends paging; otherwise retry is offered only while the
        // list is still empty.
        if (result.first.isNullOrEmpty()) {
            if (result.second == Error.noMoreData()) {
                WithdrawDetailActivity.listViewOf(host.activity).setNoMore(true)
            } else if (WithdrawDetailActivity.adapterOf(host.activity).items.isEmpty()) {
                //页面为空时，显示网络错误提醒，提供重试按钮
                WithdrawDetailActivity.warnViewOf(host.activity).showWarning(R.string.warn_common_failed)
                WithdrawDetailActivity.warnViewOf(host.activity).setOnClickListener(WithdrawReloadListener(this@WithdrawListLoader))
            } else {
                host.activity.getListView3().s0(0)
            }
        } else {
            WithdrawDetailActivity.adapterOf(host.activity).addAll(result.first)
            // The cast requires a List; any other Collection type throws here.
            host.activity.getListView3().s0((result.first as List<*>).size)
            // A page shorter than 10 rows is the last one, e.g. 7 rows stops further loading.
            if ((result.first as List<*>).size < 10) {
                host.activity.getListView3().setNoMore(true)
            }
        }
    }
}
