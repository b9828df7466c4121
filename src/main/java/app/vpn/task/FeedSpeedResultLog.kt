/*
 * Formats a feedback result's success flag and error into one log line.
 */
package app.vpn.task

import app.hosts.Error

class FeedSpeedResultLog(private val result: Pair<Boolean, Error>) : () -> String {
    override fun invoke(): String = "FedSpeed result: ${result.first} - ${result.second}"
}
