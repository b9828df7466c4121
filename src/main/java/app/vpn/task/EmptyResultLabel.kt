/*
 * Supplies fixed log text for a site check whose result came back empty.
 */
package app.vpn.task

internal object EmptyResultLabel : () -> String {
    override fun invoke(): String = "vpn site check failed for result is empty"
}
