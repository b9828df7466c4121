/*
 * Builds the log text for a purchase passed to the Google Pay check.
 */
package app.billing

class GooglePayCheckLog(private val check: PurchaseSuccess) : () -> String {

    override fun invoke() = "cyclerGooglePayCheck: $check}"
}
