/*
 * Decides on the main thread what the native login does with a bind result delivered by
 * LoginStatusHandler.
 */
package app.account.login

import app.account.AccountManager
import app.vpn.service.BindRepository.BindResult
import app.hosts.Error
import com.pv.account.ui.LoginActivity

class LoginStatusAction(
    val owner: LoginStatusHandler,
    private val result: Pair<BindResult?, Error>
) : () -> Unit {
    override fun invoke() {
        val (status, error) = result
        // Only NO_ERROR with SUCCESS refreshes the user. A null status counts as a plain failure,
        // and any other status is shown as a sign-in error along with the token.
        if(
            error == Error.NO_ERROR
            && status != null
            && result.first == BindResult.SUCCESS) {
            AccountManager.getInstance().refreshUser(false, listener = LoginResultCallback(this))
        } else if(status == null) {
            LoginActivity.handleLoginFailure(owner.owner.activity)
        } else {
            LoginActivity.showSignInError(owner.owner.activity, status, owner.token)
        }
    }
}
