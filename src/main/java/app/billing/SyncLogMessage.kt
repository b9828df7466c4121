/*
 * Builds a log line that reports whether the account sync after the order-based cycle succeeded.
 */
package app.billing

class SyncLogMessage(private val syncSucceeded: Boolean) : () -> String {
    override fun invoke(): String {
        val message = "cycler from order and sync account result:  $syncSucceeded"
        return message
    }
}
