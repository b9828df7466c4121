/*
 * Builds the log text for the account sync result after acknowledgement.
 */
package app.billing

class SyncAccountLog(private val success: Boolean) : () -> String {

    override fun invoke() = "sync account after acknowledge: $success"
}
