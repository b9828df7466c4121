/*
 * Supplies the fixed failure message used for first-launch check logging.
 */
package app.referral.ui

object LaunchCheckFailed : () -> String {
    override fun invoke(): String = "first launch check failed"
}
