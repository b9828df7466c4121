/*
 * Records a purchase once per product id and reports it, run as a callable task. It looks up
 * TrackerManager's dao for an existing row for the product id. When none exists, it inserts a
 * Tracker with status 1 and then reports the order through TrackUtil.trackPay. Any exception from
 * the insert or the report is swallowed.
 */
package app.dao

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.TrackUtil

class PurchaseTrackTask(val productId: String, val orderId: String)
    : () -> Unit {

    override fun invoke() {
        if (TrackerManager.dao.findByKey(productId) == null) {
            try {
                // If the insert throws, the report and success log below are skipped.
                TrackerManager.dao.insertTracker(
                    Tracker(productId =
                    productId,
                    status = 1,
                    orderId =
                    orderId
                    )
                )
                TrackUtil.trackPay("ecommerce_purchase", orderId)
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_TrackerManager", TraceLog.format { "purchase: key $productId insert -> success" })
                }
            }
            catch (e: Exception) {
                // ignore
            }
        } else {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_TrackerManager", TraceLog.format { "purchase: key $productId already exists -> skip" })
            }
        }
    }
}
