/*
 * Logs the NetworkStateMessage text under the bare tag prefix when LogFlags.enabled is set.
 */
package app.util

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object NetworkLogAction : () -> Unit {
    override fun invoke() {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_", TraceLog.format(NetworkStateMessage))
        }
    }
}
