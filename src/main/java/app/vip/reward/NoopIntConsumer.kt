/*
 * Takes a number and converts it to Int, then discards the result; nothing else happens.
 */
package app.vip.reward

object NoopIntConsumer : (Number) -> Unit {
    override fun invoke(value: Number) {
        value.toInt()
    }
}
