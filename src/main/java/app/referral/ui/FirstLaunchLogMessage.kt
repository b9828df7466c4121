/*
 * Returns the same fixed log message each time it is invoked.
 */
package app.referral.ui

object FirstLaunchLogMessage : () -> String {
    override fun invoke(): String {
        return "first launch enter available"
    }
}
