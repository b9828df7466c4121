package app.billing

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.android.billingclient.api.BillingClient
import kotlin.math.abs

/**
 * Starts a pending-purchase check unless one is running or the last one began under 30 minutes
 * ago.
 */
class GooglePayInitAction(private val context: Context) : () -> Unit {

    override fun invoke() {
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_GooglPayCheck", TraceLog.companion.format(AcknowledgeOrderLog))
        }
        if (DefaultPayChecker.checking) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        // check at most once every 30 minutes
        if (abs(now - DefaultPayChecker.lastCheckTime) < 1800000) {
            return
        }
        // Set before any work, so repeated calls return early.
        DefaultPayChecker.checking = true
        DefaultPayChecker.lastCheckTime = SystemClock.elapsedRealtime()
        // Any previous client gets a() before it is replaced.
        DefaultPayChecker.billingClient?.a()
        DefaultPayChecker.billingClient = BillingClient.newBuilder(context).run {
            e = EmptyPurchaseListener
            d = true
            a()
        }
        DefaultPayChecker.billingClient?.run {
            try {
                // An exception here is discarded and leaves checking set.
                f(PurchaseAckChecker())
            } catch (e: Exception) {
            }
        }
    }
}
