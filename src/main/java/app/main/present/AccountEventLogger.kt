/*
 * Produces a log line on demand: each call joins the account event and its AuthResult status after
 * a fixed prefix.
 */
package app.main.present

import app.account.AccountEvent
import app.account.AuthResult

class AccountEventLogger(val event : AccountEvent, val extra : AuthResult) : () -> String {
    override fun invoke(): String {
        return StringBuilder().also {
            it.append("receive account event: ")
            it.append(event)
            it.append(" - ")
            it.append(extra.status)
        }.toString()
    }
}
