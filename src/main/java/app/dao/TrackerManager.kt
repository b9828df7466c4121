/*
 * Central point for purchase tracking: add-to-cart events are reported at once, while Google Pay
 * successes are deduplicated by product id through the tracker table before reporting. The success
 * path hands its lookup, insert and report to AppExecutor.executeSingle, and a product id that
 * already has a row is logged and skipped.
 */
package app.dao

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import app.util.TrackUtil
import com.pv.common.database.VpnDatabase

object TrackerManager {
    val instance get() = this

    /**
     * Opened on first use; the !! throws if VpnDatabase.getInstance() returns null.
     */
    internal val dao by lazy { VpnDatabase.getInstance()!!.trackerDao }

    fun trackAddToCart(key: String) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_TrackerManager", TraceLog.format { "track add to card:  $key" })
        }
        TrackUtil.trackPay("add_to_cart", key)
    }

    fun trackGooglePaySuccess(productId: String, orderId: String) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_TrackerManager", TraceLog.format { "track google pay success: $productId - $orderId" })
        }
        // An empty id returns before any lookup, so nothing is stored or reported.
        if (productId.isEmpty()) {
            return
        }
        AppExecutor.executeSingle {
            // A purchase is only reported once per key
            if (dao.findByKey(productId) == null) {
                try {
                    // Writes status 0 here, whereas PurchaseTrackTask writes status 1 for the same
                    // kind of row.
                    dao.insertTracker(
                        Tracker(
                            productId = productId,
                            status = 0,
                            orderId = orderId
                        )
                    )
                    TrackUtil.trackPay("ecommerce_purchase", orderId)
                    if (LogFlags.enabled) {
                        Log.d("${LogFlags.tagPrefix}_TrackerManager", TraceLog.format { "purchase: key $productId insert -> success" })
                    }
                } catch (e: Exception) {
                    // ignore
                }
            } else {
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_TrackerManager", TraceLog.format { "purchase: key $productId exists -> skip" })
                }
            }
        }
    }
}
