package app.billing

import app.hosts.Error

/**
 * Log text with the purchase's order id and token and the acknowledge result.
 */
class AcknowledgeLog(private val callback: PurchaseVerifyCallback, private val result: Pair<Boolean?, Error?>) : () -> String {

    override fun invoke() = "cycler acknowledge ${callback.state.purchase.orderId} - ${callback.state.purchase.purchaseToken} - ${result.first} - ${result.second}"
}
