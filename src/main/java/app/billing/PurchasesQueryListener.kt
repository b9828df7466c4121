/*
 * Turns the subscription purchase-history response into one diagnostic string and passes it to the
 * cache's error callback in every case, success included. A failed response or an empty history
 * sends only the cache's current-purchase description; otherwise the records come first, after a
 * "sev|" prefix.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

class PurchasesQueryListener(
    private val cache: SubscriptionCache
) : PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(
        result: BillingResult,
        now: MutableList<PurchaseHistoryRecord>?
    ) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            cache.errorCallback(
                SubscriptionCache.describeCache(
                    cache
                )
            )
            return
        }
        // A null list is treated the same as an empty one.
        val extra = if (now.isNullOrEmpty()) {
            SubscriptionCache.describeCache(
                cache
            )
        } else {
            val log = buildString {
                append("sev|")
                now.forEach {
                    // Each record adds five fields, each ending in "|": JSON, sku, time, token and
                    // signature. For example, one record yields "sev|{json}|s1|123|t1|sig|"
                    // followed by the cache description.
                    append(it.originalJson).append("|")
                        .append(it.sku).append("|")
                        .append(it.purchaseTime).append("|")
                        .append(it.purchaseToken)
                        .append("|")
                        .append(it.signature).append("|")
                }
                append(
                    SubscriptionCache.describeCache(
                        cache
                    )
                )
            }
            log
        }
        cache.errorCallback(extra)
    }
}
