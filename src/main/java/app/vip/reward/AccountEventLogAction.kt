/*
 * Builds a log message from an account event and its auth result, computed only when invoked.
 */
package app.vip.reward

import app.account.AccountEvent
import app.account.AuthResult

class AccountEventLogAction(val event: AccountEvent, val account: AuthResult) : () -> String {
    override fun invoke(): String {
        return "receive account event:  $event   $account"
    }
}
