/*
 * Logs the env-ready message at debug level, tagged with LogFlags.prefix and an empty name, but
 * only while LogFlags.enabled is set.
 */
package app.vpn.env

import app.format.LogFormatter
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object EnvReadyLogger : () -> Unit {
    override fun invoke() {
        val message = EnvReadyMessage
        if (LogFlags.enabled) {
            Log.d(LogFormatter.join(StringBuilder(), LogFlags.prefix, '_', ""), TraceLog.format(message))
        }
    }
}
