/*
 * Logs the fixed NetworkChangedMessage text when logging is enabled; the Int argument is ignored.
 */
package app.util

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object NetworkLogIntAction : (Int) -> Unit {
    override fun invoke(i: Int) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_", TraceLog.format(NetworkChangedMessage))
        }
    }
}
