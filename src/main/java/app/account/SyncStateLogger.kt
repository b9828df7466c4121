/*
 * Logs whether an account sync succeeded, but only when logging is enabled. One shared instance
 * serves as the refresh callback for ForceSyncAction.
 */
package app.account

import app.log.LogFormatter
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

class SyncStateLogger : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        val message = { "sync account info: $success" }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ACCOUNT_Proto", LogFormatter.format(message))
        }
    }

    companion object {

        val instance = SyncStateLogger()
    }
}
