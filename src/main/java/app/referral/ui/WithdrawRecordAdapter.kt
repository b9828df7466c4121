/*
 * Binds withdraw records to rows of the withdraw record layout: target address, amount, time and
 * state label. The model and CurrencyFormatter do the formatting.
 */
package app.referral.ui

import android.content.Context
import android.widget.TextView
import app.adapter.ItemAdapter
import app.adapter.ItemViewHolder
import app.util.CurrencyFormatter
import com.syvonix.connect.R
import com.pv.common.model.WithdrawItemInfo

// ---------------------------------------------------------------------------
// 提现记录列表适配器
// ---------------------------------------------------------------------------

class WithdrawRecordAdapter(context: Context) : ItemAdapter<WithdrawItemInfo>(context) {

    override fun getLayoutId(): Int = R.layout.withdraw_record_item_layout

    /**
     * A null holder turns every line into a no-op through the safe calls; a missing view skips
     * only that field.
     */
    override fun bindItem(holder: ItemViewHolder?, position: Int) {
        val info = items[position]
        holder?.findView<TextView>(R.id.withdraw_target_address)?.text = info.formatAddress()
        // The formatted amount is always prefixed with a plus sign.
        holder?.findView<TextView>(R.id.withdraw_detail_price_amount)?.text =
            "+${CurrencyFormatter.formatPrice(info.amount)}"
        holder?.findView<TextView>(R.id.withdraw_detail_time)?.text = info.time()
        // The state resolves to a string resource ID, applied through setText(int).
        holder?.findView<TextView>(R.id.withdraw_detail_state)?.setText(info.withdrawState().id)
    }
}
