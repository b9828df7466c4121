/*
 * Supplies the fixed text "action -> set" for trace logging.
 */
package app.vpn.task

internal object SetActionLabel : () -> String {
    override fun invoke(): String = "action -> set"
}
