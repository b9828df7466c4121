/*
 * Receives the end of one purchase's check. It logs the outcome, sets the controller's
 * lastPurchaseResult to true whether or not the check succeeded, and dismisses the current loading
 * dialog on the main thread. On success it also tracks the purchase token with the purchase as
 * JSON.
 */
package app.billing

import app.util.AppExecutor
import app.log.TraceLog
import app.log.LogFlags
import android.util.Log
import app.dao.TrackerManager
import com.android.billingclient.api.Purchase

class PayProtoCallback(private val controller: PayGoogleController, private val purchase: Purchase) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_PayProtoGoogle", TraceLog.format(CheckEndLog(result)))
        }
        controller.lastPurchaseResult = true
        AppExecutor.instance.runOnMainThread(ResetInitAction)
        if (result) {
            TrackerManager.instance.trackGooglePaySuccess(purchase.purchaseToken, controller.purchaseToJson(purchase).toString())
        }
    }
}
