/*
 * Handles each server answer for a Google Pay order during polling. A confirmed order starts an
 * account check. A GOOGLE_PAY_CHECK_FAILED error ends the cycle at once. Other answers repost the
 * check message with a delay until maxRetry is used up, and then end the cycle as failed.
 */
package app.billing

import app.log.TraceLog
import app.log.LogFlags
import android.util.Log
import app.hosts.Error
import app.hosts.ErrorCode
import app.vpn.task.FeedBackManager

class GoogleCheckCallback(val cycler: GooglePayCycler) : (Pair<Boolean?, Error?>) -> Unit {

    override fun invoke(result: Pair<Boolean?, Error?>) {
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_CyclerGoogleCheck", TraceLog.format(CheckResultLog(result)))
        }
        // Only an explicit true counts as confirmation; false or null moves on to the error
        // branches.
        if (result.first == true) {
            if (LogConfig.enabled) {
                Log.d("${LogFlags.tagPrefix}_CyclerGoogleCheck", TraceLog.format(CyclerCheckBeginLog))
            }
            // A fresh PurchaseStateCycler is used with an empty order id and payType "3"; its
            // result reaches resultCallback through CyclerCheckCallback.
            PurchaseStateCycler().scheduleCheck(
                cycler.startTime,
                cycler.grade,
                "",
                "3",
                CyclerCheckCallback(this)
            )
        } else if (result.second!!.code == ErrorCode.GOOGLE_PAY_CHECK_FAILED) {
            // This error code stops polling at once, reported with num -2.
            FeedBackManager.instance.reportPayEvent(3, GooglePayCycler.buildFeedback(cycler, -2))
            cycler.resultCallback(false)
        } else if (cycler.retryCount < cycler.maxRetry) {
            // The first retryable failure is reported once, with num 1.
            if (cycler.retryCount == 0) {
                FeedBackManager.instance.reportPayEvent(
                    3,
                    GooglePayCycler.buildFeedback(cycler, 1)
                )
            }
            // The count is raised before the delay is chosen. With maxRetry 15, values 1 to 11
            // wait 4000 ms and 12 to 15 wait 5000 ms, about 64 s in all.
            cycler.retryCount++
            // poll every 4 s for the first tries, then every 5 s
            if (cycler.retryCount < 12) {
                cycler.handlerLazy.value.sendEmptyMessageDelayed(cycler.checkWhat, 4000)
            } else {
                cycler.handlerLazy.value.sendEmptyMessageDelayed(cycler.checkWhat, 5000)
            }
        } else {
            // Reached on the answer after the 15th retry, when retryCount equals maxRetry; the
            // report carries num 15.
            FeedBackManager.instance.reportPayEvent(
                3,
                GooglePayCycler.buildFeedback(cycler, cycler.maxRetry)
            )
            cycler.resultCallback(false)
        }
    }
}
