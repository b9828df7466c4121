/*
 * One shared instance, so callers can pass EmptyAction instead of creating a new lambda each time.
 */
package app.dialog

/**
 * Shared no-op for places that need a () -> Unit but have nothing to do.
 */
object EmptyAction : Function0<Unit> {

	override fun invoke() {
		// ignored
	}
}
