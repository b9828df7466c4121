/*
 * Builds a log line for a failed login; the text reads null when the response or its error is
 * null.
 */
package app.account.login

import com.firebase.ui.auth.IdpResponse

class LoginFailureMessage(private val source: IdpResponse?) : () -> String {
    override fun invoke(): String {
        return "hand login failed:  ${source?.error}"
    }
}
