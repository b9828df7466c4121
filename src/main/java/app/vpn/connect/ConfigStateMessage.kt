/*
 * Produces the log text "cfg -> " followed by the numeric code held inside the error's code.
 */
package app.vpn.connect

import app.format.LogFormatter
import app.log.TraceLog
import app.hosts.Error

class ConfigStateMessage(private val state: Error) : () -> String {
    override fun invoke(): String {
        return LogFormatter.builder("cfg -> ").append(state.code.code).toString()
    }
}
