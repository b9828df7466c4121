/*
 * Runs as a no-argument function that asks the remote user task to verify one purchase by sku and
 * token, handing itself to the verify callback.
 */
package app.billing

import app.vpn.task.RemoteUserTask
import com.android.billingclient.api.Purchase

class AcknowledgePurchaseTask(
    val purchase: Purchase,
    val autoRetry: Boolean,
    val pendingPurchases: MutableList<Purchase>
) : () -> Unit {


    override fun invoke() {
        val now = purchase
        val cycler = RemoteUserTask.instance
        // The purchase token, not the order id, is what gets sent as the order value.
        val orderId = now.purchaseToken
        cycler.checkGooglePayOrder(
            now.sku,
            orderId,
            PurchaseVerifyCallback(this)
        )
    }
}
