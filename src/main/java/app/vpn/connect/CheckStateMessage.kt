/*
 * Produces the log text "check state: " followed by the error's code object, appended by the
 * builder.
 */
package app.vpn.connect

import app.format.LogFormatter
import app.log.TraceLog
import app.hosts.Error

class CheckStateMessage(private val state: Error) : () -> String {
    override fun invoke(): String {
        return LogFormatter.builder("check state: ").append(state.code).toString()
    }
}
