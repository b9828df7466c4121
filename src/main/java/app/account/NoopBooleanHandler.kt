/*
 * Provides a shared Boolean callback that ignores its argument and does nothing.
 */
package app.account

object NoopBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {

    }
}
