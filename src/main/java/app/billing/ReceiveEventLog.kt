/*
 * Builds the log text for a received account event and its result message.
 */
package app.billing

import app.account.AccountEvent
import app.account.AuthResult

class ReceiveEventLog(private val event: AccountEvent, private val result: AuthResult) : () -> String {

    override fun invoke() = "receive event: $event -> ${result.message}"
}
