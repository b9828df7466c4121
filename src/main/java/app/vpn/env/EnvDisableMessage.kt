/*
 * Supplies the fixed log text "env is disable" for EnvDisableLogger.
 */
package app.vpn.env

object EnvDisableMessage : () -> String {
    override fun invoke(): String {
        return "env is disable"
    }
}
