/*
 * Supplies the four account events the presenter handles, as a new array on each call.
 */
package app.main.present

import app.account.AccountEvent

object AccountEventsSupplier : () -> Array<AccountEvent> {
    override fun invoke(): Array<AccountEvent>
    = arrayOf(AccountEvent.PAY_FEEDBACK, AccountEvent.SIGNOUT, AccountEvent.SIGNIN, AccountEvent.UNBIND_ALL)
}
