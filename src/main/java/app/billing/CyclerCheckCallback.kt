package app.billing

import android.util.Log
import app.vpn.task.FeedBackManager

/**
 * Gets the state cycler outcome. A failure is reported as event 3 with num -1 before the result is
 * forwarded.
 */
class CyclerCheckCallback(private val callback: GoogleCheckCallback) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_CyclerGoogleCheck", TraceLog.companion.format(CyclerCheckResultLog(value)))
        }
        if (!value) {
            (callback.cycler.payReporter() as FeedBackManager).reportPayEvent(
                3,
                GooglePayCycler.buildFeedback(callback.cycler, -1)
            )
        }
        callback.cycler.resultCallback(value)
    }
}
