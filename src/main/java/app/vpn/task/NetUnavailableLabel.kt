/*
 * Supplies fixed log text for when no network is available.
 */
package app.vpn.task

internal object NetUnavailableLabel : () -> String {
    override fun invoke(): String = "checkContextAsync net not available"
}
