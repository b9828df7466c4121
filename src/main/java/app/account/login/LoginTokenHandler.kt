/*
 * Starts the native login's device bind once the ID token result arrives.
 */
package app.account.login

import app.vpn.service.BindRepository.BindMode
import app.vpn.task.RemoteUserTask
import com.google.firebase.auth.GetTokenResult
import com.pv.account.ui.LoginActivity

class LoginTokenHandler(val activity: LoginActivity) : (GetTokenResult) -> Unit {
    override fun invoke(result: GetTokenResult) {
        // A null token becomes empty, and either one counts as a login failure. Otherwise a
        // BIND_IF_NOT bind runs and LoginStatusHandler receives the result together with the
        // token.
        val token = result.token.orEmpty()
        if (token.isEmpty()) {
            LoginActivity.handleLoginFailure(activity)
        } else {
            RemoteUserTask.instance.bindDevice(action = BindMode.BIND_IF_NOT, token = token).execute(LoginStatusHandler(this, token))
        }
    }
}
