/*
 * A (Boolean) -> Unit callback that discards its argument and does nothing.
 */
package app.util

object BooleanIgnoreAction : (Boolean) -> Unit {
    override fun invoke(p: Boolean) = Unit
}
