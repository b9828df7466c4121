package app.vpn.connect

import app.log.TraceLog
import app.hosts.Error

/**
 * Appends the error code object to the log text, but only when invoked.
 */
class CheckStateMessage(private val state: Error) : () -> String {
    override fun invoke(): String {
        return TraceLog.builder("check state: ").append(state.code).toString()
    }
}
