/*
 * Supplies a fixed trace text naming action 1, for lazy logging.
 */
package app.vpn.task

object ActionOneLabel : () -> String {
    override fun invoke(): String {
        return "action: 1"
    }
}
