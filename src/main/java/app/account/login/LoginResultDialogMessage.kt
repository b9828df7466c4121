/*
 * Builds, only when invoked, a log line naming the bind result handed to the login dialog.
 */
package app.account.login

import app.vpn.service.BindRepository.BindResult

class LoginResultDialogMessage(private val status: BindResult) : () -> String {
    override fun invoke(): String {
        return "hand login bind result dialog: $status"
    }
}
