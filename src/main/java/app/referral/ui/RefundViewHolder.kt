/*
 * Holds the views of one refund list row, looked up once when the holder is built so that binding
 * does not search the layout again. Every ID must exist in the row layout, because assigning a
 * missing view to these non-null fields fails at construction.
 */
package app.referral.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.connect.R

class RefundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val cardTypeView: TextView = view.findViewById(R.id.card_type)
    val refundCopyView: View = view.findViewById(R.id.refund_copy)
    val orderIdView: TextView = view.findViewById(R.id.order_id)
    val createTimeView: TextView = view.findViewById(R.id.create_time)
    val payMethodView: TextView = view.findViewById(R.id.pay_method)
    val refundReasonView: TextView = view.findViewById(R.id.refund_reason)
    val refundButtonView: TextView = view.findViewById(R.id.refund_btn)
    val refundReasonContainer: View = view.findViewById(R.id.refund_reason_container)
    val refundTimeView: TextView = view.findViewById(R.id.refund_time)
    val refundTimeContainer: View = view.findViewById(R.id.refund_time_container)
}
