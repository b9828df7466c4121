/*
 * Supplies a fixed log message naming the 5000 first-launch delay.
 */
package app.referral.ui

object LaunchDelayMessage : () -> String {
    override fun invoke(): String = "first launch delay " + 5000
}
