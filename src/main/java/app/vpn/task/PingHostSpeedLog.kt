/*
 * Formats a host speed result, whose success flag may be null, and its error into one log line.
 */
package app.vpn.task

import app.hosts.Error

class PingHostSpeedLog(private val result: Pair<Boolean?, Error>) : () -> String {

    override fun invoke(): String = buildString {
        append("feedPingHostSpeedItem result: ")
        append(result.first)
        append(" - ")
        append(result.second)
    }

}
