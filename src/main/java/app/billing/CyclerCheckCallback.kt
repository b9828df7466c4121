/*
 * Receives the outcome of the account check started once the server confirmed the order. It logs
 * the outcome, reports failures, and passes the outcome to the cycler's result callback.
 */
package app.billing

import app.log.TraceLog
import app.log.LogFlags
import android.util.Log
import app.vpn.task.FeedBackManager

class CyclerCheckCallback(private val callback: GoogleCheckCallback) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_CyclerGoogleCheck", TraceLog.format(CyclerCheckResultLog(value)))
        }
        // A failed account check is reported as a type 3 pay event with num -1.
        if (!value) {
            FeedBackManager.instance.reportPayEvent(
                3,
                GooglePayCycler.buildFeedback(callback.cycler, -1)
            )
        }
        callback.cycler.resultCallback(value)
    }
}
