/*
 * Binds a mutable list of orders to RecyclerView rows, showing card type, order ID, creation time,
 * platform and refund details, plus a copy action for the order ID. Callers fill orders directly
 * and must notify the adapter themselves. onOrderClick starts as a no-op. Each bind first resets
 * the refund button to visible and disabled. The refund state then picks its label. Only a
 * refundable order still inside its time window gets an enabled button with a click listener.
 */
package app.referral.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.connect.R
import com.pv.common.model.Order

/** 订单列表适配器 */
class OrderListAdapter : RecyclerView.Adapter<RefundViewHolder>() {

    /**
     * Read by position on every bind, so any change needs a matching notify call before rows
     * rebind.
     */
    val orders = mutableListOf<Order>()

    var onOrderClick: (Order) -> Unit = DefaultOrderCallback

    override fun getItemCount(): Int = orders.size

    override fun onBindViewHolder(holder: RefundViewHolder, position: Int) {
        val order = orders[position]
        val right = OrderCallback(this)
        holder.cardTypeView.setText(order.cardType().id)
        holder.orderIdView.text = order.orderId
        holder.createTimeView.text = order.createTime()
        holder.payMethodView.text = order.platform
        val refundTime = order.refundEndTime()
        holder.refundTimeView.text = refundTime
        // An empty refund end time hides the whole time block; any non-empty value shows it.
        holder.refundTimeContainer.visibility = if (refundTime.isEmpty()) View.GONE else View.VISIBLE
        holder.refundReasonContainer.visibility = View.GONE
        holder.refundButtonView.isEnabled = false
        holder.refundButtonView.visibility = View.VISIBLE
        // The button is disabled by default, so only state 0 with available time below can enable
        // it.
        when (order.refundState().ordinal) {
            0 -> {
                if (order.isTimeAvailable()) {
                    holder.refundButtonView.setText(R.string.refund_back_money)
                    holder.refundButtonView.isEnabled = true
                    holder.refundButtonView.setOnClickListener(OrderClickListener(right, order))
                } else {
                    holder.refundButtonView.setText(R.string.refund_btn_time_unavailable)
                    // An order past its window keeps the disabled "time unavailable" button only
                    // when there is a refund end time shown beside it.
                    holder.refundButtonView.visibility = if (refundTime.isEmpty()) View.GONE else View.VISIBLE
                }
            }
            1 -> holder.refundButtonView.setText(R.string.refund_state_trail)
            2 -> holder.refundButtonView.setText(R.string.refund_btn_refunded)
            3 -> holder.refundButtonView.setText(R.string.refund_btn_pending)
        }
        holder.refundCopyView.setOnClickListener(OrderIdCopyListener(order))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.order_item_layout, parent, false)
        val holder = RefundViewHolder(itemView)
        return holder
    }

    object DefaultOrderCallback : (Order) -> Unit {
        override fun invoke(it: Order) {}
    }
}
