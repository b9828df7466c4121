/*
 * Supplies the fixed success message used for first-launch check logging.
 */
package app.referral.ui

object LaunchCheckSuccess : () -> String {
    override fun invoke(): String = "first launch check success"
}
