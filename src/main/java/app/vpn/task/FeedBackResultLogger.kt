/*
 * Logs a feedback result pair at debug level under the FeedBackTask tag, and only when logging is
 * enabled, using text from FeedSpeedResultLog.
 */
package app.vpn.task

import android.util.Log
import app.hosts.Error
import app.log.LogFlags
import app.log.TraceLog

object FeedBackResultLogger : (Pair<Boolean, Error>) -> Unit {

    override fun invoke(result: Pair<Boolean, Error>) {
        val message: () -> String = FeedSpeedResultLog(result)
        if (LogFlags.enabled) {
            val tag = LogFlags.tagPrefix + '_' + "FeedBackTask"
            Log.d(tag, TraceLog.format(message))
        }
    }
}
