/*
 * Lists the user's orders and lets a tap request a refund for one. onCreate wires the title bar
 * and adapter, shows the loading dialog and fetches orders through OrderFetchTask, and
 * RefundRequestHandler passes that result to RefundListUpdateAction on the main thread. Tapping an
 * order shows the dialog again and runs OrderRefundTask, whose result goes to RefundLoadCallback.
 * onDestroy closes any dialog still showing.
 */
package com.syvonix.connect.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.Error
import app.vpn.task.OrderFetchTask
import app.vpn.task.OrderRefundTask
import app.share.ShareSettings
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.referral.ui.OrderListAdapter
import app.referral.ui.RefundListUpdateAction
import app.referral.ui.RefundLoadCallback
import app.util.ViewUtils
import app.util.bindView
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.EmptyView
import com.pv.common.model.Order
import com.pv.common.widget.Title

class RefundActivity:BaseActivity(), Constant {
    val title: Title by bindView(R.id.title)
    val listView: RecyclerView by bindView(R.id.orders)
    val emptyView: EmptyView by bindView(R.id.empty_view)
    private val adapter = OrderListAdapter()
    /**
     * Every fetch result, errors included, goes to RefundListUpdateAction on the main thread, its
     * rows read as orders.
     */
    private class RefundRequestHandler(private val activity:RefundActivity):Function1<Pair<List<Any?>?,Error>,Unit>{
        override fun invoke(result: Pair<List<Any?>?, Error>) {
            // Rows that are not Order are dropped, so a list holding one Order and one other
            // object arrives as a single order; a null list stays null beside the error.
            AppExecutor.instance.runOnMainThread(RefundListUpdateAction(activity, result.first?.filterIsInstance<Order>() to result.second))
        }
    }
    companion object

    /**
     * onlyCycle is passed straight to CycleRequest; onCreate calls this with true.
     */
    fun refreshOrders(onlyCycle: Boolean) {
        val task = OrderFetchTask
        CycleRequest(task, onlyCycle)
            .execute(RefundRequestHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_layout)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.refund_title)
        val listener= View.OnClickListener {
            finish()
        }
        title.setClickListener(listener)
        title.addAction(R.drawable.question_ask, View.OnClickListener {
            ViewUtils.openUrl(this, ShareSettings.shareConfig.refundQuestionUrl())
        })

        // Each tap shows the loading dialog and starts a separate refund request for that order.
        adapter.onOrderClick = object:Function1<Order, Unit>{
            override fun invoke(order: Order) {
                LoadingDialog.show(this@RefundActivity, false)
                val task = OrderRefundTask(order)
                CycleRequest(task, true)
                    .execute(RefundLoadCallback(this@RefundActivity))

            }

        }
        listView.layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        listView.adapter = adapter
        LoadingDialog.show(this, false)
        refreshOrders(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a loading dialog left open by a request that had not answered before the activity
        // went away.
        LoadingDialog.dismissCurrent()
    }


}
