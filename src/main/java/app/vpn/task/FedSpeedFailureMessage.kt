/*
 * Builds the failure text from the wrapped exception's message only when invoked.
 */
package app.vpn.task

class FedSpeedFailureMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String = "FedSpeed failed: ${exception.message}"
}
