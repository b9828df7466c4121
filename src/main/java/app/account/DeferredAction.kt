/*
 * Function object that runs the wrapped action when invoked.
 */
package app.account

class DeferredAction(manager: AccountManager, ttl: Long?, timeout: Any, private val action: () -> Unit) :
    () -> Unit {

    override fun invoke() {
        action.invoke()
    }
}
