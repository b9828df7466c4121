/*
 * Supplies the fixed log text "env is ready" that EnvReadyLogger formats.
 */
package app.vpn.env

object EnvReadyMessage : () -> String {
    override fun invoke(): String {
        return "env is ready"
    }
}
