/*
 * Builds the log text for the account check's final result.
 */
package app.billing

class CyclerCheckResultLog(private val result: Boolean) : () -> String {

    override fun invoke() = "cycler check result: $result"
}
