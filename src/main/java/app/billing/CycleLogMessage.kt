/*
 * Formats a log line from the holder cycler's order id and a result pair of success flag and
 * error.
 */
package app.billing

import app.hosts.Error

class CycleLogMessage(
    private val holder: ConnectCallback,
    private val result: Pair<Boolean, Error>
) : () -> String {
    override fun invoke(): String {
        return "cycler from orderid: ${holder.cycler.orderId} " +
                "  with result: ${result.first} - ${result.second}"
    }

}
