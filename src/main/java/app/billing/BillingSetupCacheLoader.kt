/*
 * Handles the billing connection setup for a SubscriptionCache. On success it queries the
 * subscription purchase history through PurchasesQueryListener, and on disconnect it reports the
 * short code "dis" through the cache's error callback.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupCacheLoader(
    private val cache: SubscriptionCache,
) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        cache.errorCallback("dis")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A setup result that is not OK is ignored, so no callback fires in that case.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            cache.billingClient?.queryPurchaseHistoryAsync(
                BillingClient.SkuType.SUBS,
                PurchasesQueryListener(cache)
            )
        }
    }
}
