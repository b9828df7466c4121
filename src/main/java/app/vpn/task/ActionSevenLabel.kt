/*
 * Supplies the fixed text "action: 7" as a log message that is built only when needed.
 */
package app.vpn.task

internal object ActionSevenLabel : () -> String {
    override fun invoke(): String = "action: 7"
}
