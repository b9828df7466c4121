/*
 * Adapts the adapter's onOrderClick to the (Order) -> Unit function type so it can be passed as a
 * callback.
 */
package app.referral.ui

import com.pv.common.model.Order

/**
 * 将订单交给 owner 的回调处理
 */
class OrderCallback(val owner: OrderListAdapter) : ((Order) -> Unit) {

    override fun invoke(order: Order) {
        owner.onOrderClick(order)
    }

}
