/*
 * Process-wide state for the unacknowledged-purchase check; PurchaseAckChecker reads the client
 * from here and clears checking when it stops early.
 */
package app.billing

import com.android.billingclient.api.BillingClient

object PurchaseStateHolder {

    var checking = false
    var lastCheckTime: Long = 0L
    var billingClient: BillingClient? = null
}
