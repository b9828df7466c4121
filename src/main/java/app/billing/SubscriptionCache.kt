/*
 * Owns the billing client created by checkPay and the callback that results are reported to.
 * describeCache queries current subscriptions synchronously and encodes the outcome as a short
 * string.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class SubscriptionCache : PurchasesUpdatedListener {
    var billingClient: BillingClient? = null

    /**
     * Purchase updates are ignored; the class only fills the listener role the client builder
     * needs.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
    }

    /**
     * Defaults to doing nothing until checkPay assigns the real callback.
     */
    var errorCallback: (message: String) -> Unit = {}

    companion object {
        /**
         * "ce: 1" means no client, "ce: 2" means an OK query with no purchases, and "cd: " plus
         * the response code means the query failed. Otherwise the result is "cache|" followed by
         * each purchase's JSON, each ending in "|".
         */
        fun describeCache(cache: SubscriptionCache): String {
            val result: Purchase.PurchasesResult? =
                cache.billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
            if (result == null) {
                return "ce: 1"
            } else {
                if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    result.purchasesList.apply {
                        if (isEmpty()) {
                            return "ce: 2"
                        }
                        val now = buildString {
                            append("cache|")
                            this@apply.forEach {
                                append(it.originalJson + "|")
                            }
                        }
                        return now
                    }
                } else {
                    return "cd: ${result.billingResult.responseCode}"
                }
            }
        }
    }
}
