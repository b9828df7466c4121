/*
 * Log-line supplier that returns a fixed action marker for the eighth action.
 */
package app.vpn.task

object ActionEightLog : () -> String {
    override fun invoke(): String = "action: 8"
}
