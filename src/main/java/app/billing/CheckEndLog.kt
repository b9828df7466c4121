/*
 * Builds the log text reporting whether the purchase check ended successfully.
 */
package app.billing

class CheckEndLog(private val success: Boolean) : () -> String {

    override fun invoke() = "CyclerGoogleCheck check end: $success"
}
