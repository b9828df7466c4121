/*
 * Starts a scan for unacknowledged purchases at most once per 30-minute window, and never while
 * one is running. It then ends the shared BillingClient and replaces it with a new client, which
 * it connects with a PurchaseAckChecker.
 */
package app.billing

import app.log.TraceLog
import app.log.LogFlags
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.android.billingclient.api.BillingClient
import kotlin.math.abs

class GooglePayInitAction(private val context: Context) : () -> Unit {

    override fun invoke() {
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_GooglPayCheck", TraceLog.format(AcknowledgeOrderLog))
        }
        if (PurchaseStateHolder.checking) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        // check at most once every 30 minutes
        if (abs(now - PurchaseStateHolder.lastCheckTime) < 1800000) {
            // Example: now 2,000,000 ms and last check 500,000 ms differ by 1,500,000, below
            // 1,800,000, so the scan is skipped.
            return
        }
        // Set before connecting so overlapping calls return early at the checking test above.
        PurchaseStateHolder.checking = true
        // elapsedRealtime counts from boot, so changes to the wall clock do not affect the window.
        PurchaseStateHolder.lastCheckTime = SystemClock.elapsedRealtime()
        // Any previous client is ended before it is replaced.
        PurchaseStateHolder.billingClient?.endConnection()
        PurchaseStateHolder.billingClient = BillingClient.newBuilder(context)
            .setListener(EmptyPurchaseListener)
            .enablePendingPurchases()
            .build()
        PurchaseStateHolder.billingClient?.run {
            try {
                // Exceptions from startConnection are caught and dropped, leaving the flag and
                // timestamp as set above.
                startConnection(PurchaseAckChecker())
            } catch (e: Exception) {
            }
        }
    }
}
