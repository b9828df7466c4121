/*
 * Builds a log prefix holding the given index, only when invoked.
 */
package app.vip.reward

class VpnIndexLogAction(val index: Int) : () -> String {
    override fun invoke(): String {
        return "tl-ll-$index:"
    }
}
