/*
 * Supplies the fixed trace text that RefererTask logs for its action value of 4.
 */
package app.vpn.task

object ActionFourLabel : () -> String {
    override fun invoke(): String {
        return "action: 4"
    }
}
