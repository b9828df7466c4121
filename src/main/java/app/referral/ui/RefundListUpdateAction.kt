/*
 * Applies a loaded refund order list to the refund screen and does nothing once the activity is
 * destroyed. A null or empty list shows the empty view, with the empty-list text when the error
 * code is NO_ERROR and the error text otherwise; a non-empty list replaces the adapter's contents
 * and redraws it.
 */
package app.referral.ui

import android.view.View
import app.hosts.Error
import app.hosts.ErrorCode
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.R
import com.syvonix.connect.view.RefundActivity
import com.pv.common.model.Order

class RefundListUpdateAction(
    private val owner: RefundActivity,
    private val result: Pair<List<Order>?, Error>
) : () -> Unit {
    override fun invoke() {
        // The loading dialog is dismissed inside this check as well, so it stays open if the
        // activity is already destroyed.
        if (!owner.isDestroyed) {
            val orders = result.first
            if (orders.isNullOrEmpty()) {
                if (result.second.code == ErrorCode.NO_ERROR) {
                    with(owner.emptyView) {
                        textView.setText(R.string.refund_orders_empty)
                        visibility = View.VISIBLE
                    }
                } else {
                    with(owner.emptyView) {
                        textView.setText(R.string.refund_orders_error)
                        visibility = View.VISIBLE
                    }
                }
            } else {
                // Clearing before adding makes the new result replace the old rows rather than
                // append to them; the empty view is not hidden on this path.
                val adapter = owner.listView.adapter as OrderListAdapter
                adapter.orders.clear()
                adapter.orders.addAll(orders)
                adapter.notifyDataSetChanged()
            }
            LoadingDialog.dismissCurrent()
        }
    }
}
