/*
 * Wraps a lambda as a named function object that just runs it.
 */
package app.account

class CallbackAction(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        action.invoke()
    }
}
