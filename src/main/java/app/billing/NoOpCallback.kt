/*
 * A Boolean callback that ignores its argument, for callers needing none.
 */
package app.billing

object NoOpCallback:(Boolean)->Unit { override fun invoke(value: Boolean) {} }
