/*
 * Purchase listener that ignores every update; GooglePayInitAction gives it to its
 * acknowledge-check client, so purchase updates on that client are dropped.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

object EmptyPurchaseListener : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
    }
}
