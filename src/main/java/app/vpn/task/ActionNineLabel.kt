/*
 * Supplies a fixed label string each time it is invoked.
 */
package app.vpn.task

object ActionNineLabel : () -> String {
    override fun invoke(): String = "action: 9"
}
