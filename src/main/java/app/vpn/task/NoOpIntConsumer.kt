/*
 * An integer callback that ignores its argument and does nothing.
 */
package app.vpn.task

internal object NoOpIntConsumer : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }

}
