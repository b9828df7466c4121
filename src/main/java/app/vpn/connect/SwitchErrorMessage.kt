/*
 * Supplies the log text for a switch that was refused because of a traffic time update error.
 */
package app.vpn.connect

object SwitchErrorMessage : () -> String {
    override fun invoke(): String {
        return "cannot switch for traffic time update error"
    }
}
