/*
 * Copies the order's ID as plain text to the system clipboard through the application instance,
 * then shows a toast confirming the copy.
 */
package app.referral.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.syvonix.connect.App
import com.syvonix.connect.R
import com.pv.common.model.Order
import app.util.ToastUtil

class OrderIdCopyListener(
    private val order: Order
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = App.instance!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip; anything that pastes it gets the order ID.
        val clip = ClipData.newPlainText("simple text", order.orderId)
        clipboard.setPrimaryClip(clip)
        ToastUtil.instance.showToastRes(R.string.refund_copy_tips)
    }
}
