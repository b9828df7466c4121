/*
 * Log-line supplier that returns a fixed action marker for the third action.
 */
package app.vpn.task

object ActionThreeLog : () -> String {
    override fun invoke(): String = "action: 3"
}
