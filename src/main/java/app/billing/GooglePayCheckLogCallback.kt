/*
 * Logs, when logging is enabled, whether the account sync after acknowledgement succeeded; the
 * result is otherwise ignored.
 */
package app.billing

import app.log.TraceLog
import app.log.LogFlags
import android.util.Log

object GooglePayCheckLogCallback : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_GooglPayCheck", TraceLog.format(SyncAccountLog(result)))
        }
    }
}
