package app.billing

import android.util.Log

/**
 * Only logs the sync result; nothing else follows.
 */
object GooglePayCheckLogCallback : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_GooglPayCheck", TraceLog.companion.format(SyncAccountLog(result)))
        }
    }
}
