/*
 * Binds one order to a click, so the shared callback receives the order whose view was tapped.
 */
package app.referral.ui

import android.view.View
import com.pv.common.model.Order

class OrderClickListener(
    private val callback: (Order) -> Unit,
    private val order: Order
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.invoke(order)
    }
}
