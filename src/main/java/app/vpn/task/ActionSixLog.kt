/*
 * Log-line supplier that returns a fixed action marker for the sixth action.
 */
package app.vpn.task

object ActionSixLog : () -> String {
    override fun invoke(): String = "action: 6"
}
