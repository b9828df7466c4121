/*
 * A Number callback that converts its value to Int without using it. It then logs the env-disabled
 * message at debug level while LogFlags.enabled is set.
 */
package app.vpn.env

import app.format.LogFormatter
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object EnvDisableLogger : (Number) -> Unit {
    override fun invoke(value: Number) {
        value.toInt()
        val message = EnvDisableMessage
        if (LogFlags.enabled) {
            Log.d(LogFormatter.join(StringBuilder(), LogFlags.prefix, '_', ""), TraceLog.format(message))
        }
    }
}
