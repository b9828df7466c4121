/*
 * Log text marking the start of the account check after the server check.
 */
package app.billing

object CyclerCheckBeginLog : () -> String {

    override fun invoke() = "cycler check begin"
}
