/*
 * Adapter that shows one invited order per row, filling the row's text views from the order's
 * fields.
 */
package app.referral.ui

import android.content.Context
import android.widget.TextView
import app.adapter.ItemAdapter
import app.adapter.ItemViewHolder
import com.syvonix.connect.R
import com.pv.common.model.InviteOrderItem

class InviteOrderAdapter(context: Context) : ItemAdapter<InviteOrderItem>(context) {
    override fun getLayoutId(): Int {
        return R.layout.invite_item_layout
    }

    /**
     * With a null holder the item is still read but nothing is bound.
     */
    override fun bindItem(holder: ItemViewHolder?, position: Int) {
        val item = items[position]
        if (holder != null) {
            holder.findView<TextView>(R.id.invited_card_type).text = item.orderCardDesc()
            holder.findView<TextView>(R.id.invited_order_price).text = item.priceDesc()
            // Level and refund state go through setText with a value from the item rather than a
            // string, unlike the other fields.
            holder.findView<TextView>(R.id.invited_level).setText(item.friendLevel())
            // The refund state is shown through its id value.
            holder.findView<TextView>(R.id.invited_order_state).setText(item.refundState().id)
            holder.findView<TextView>(R.id.invited_order_date).text = item.createTime()
            holder.findView<TextView>(R.id.invited_dufund).text = item.deductAmount()
        }
    }
}
