/*
 * Supplies a fixed label string as a no-argument lambda.
 */
package app.util

object FeedHostSpeedText : () -> String {

    override fun invoke() = "feed host speed"

}
