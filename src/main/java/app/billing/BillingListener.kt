/*
 * Turns billing-client connection events into a single Boolean callback. Setup reports true only
 * for an OK response code. Any other code, or a service disconnect, reports false.
 */
package app.billing

import app.logging.format.LogFormatter
import app.log.LogFlags
import app.log.TraceLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.pv.common.log.LogView

class BillingListener(private val helper: GooglePayHelper, private val callback: (Boolean) -> Unit) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        helper.log("finished: ${billingResult.responseCode}")
        if (LogFlags.logView) {
            LogView.addLog(1, " | " + LogFormatter.format { "bill: ${billingResult.responseCode} - ${billingResult.debugMessage}" })
        }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            callback(true)
        } else {
            callback(false)
        }
    }

    /**
     * This also fires after a successful setup, so the same callback can receive true and later
     * false.
     */
    override fun onBillingServiceDisconnected() {
        helper.log("onBillingServiceDisconnected")
        callback(false)
    }
}
