/*
 * Passes the forced-bind result to the main thread as LoginFallbackAction, keeping the activity
 * and the token for that action and for WebLoginResultHandler.
 */
package app.account.login

import app.util.AppExecutor
import app.vpn.service.BindRepository.BindResult
import app.hosts.Error
import com.pv.account.ui.WebLoginAct

class WebLoginFallbackHandler(
    val activity: WebLoginAct,
    val token: String
) : (Pair<BindResult?, Error>) -> Unit {
    override fun invoke(result: Pair<BindResult?, Error>) {
        AppExecutor.getInstance().runOnMainThread(
            LoginFallbackAction(
                this,
                result
            )
        )
    }
}
