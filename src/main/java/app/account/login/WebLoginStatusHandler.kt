/*
 * Forwards the bind result to the main thread as WebLoginStatusAction, which reads the activity
 * and the token from this handler.
 */
package app.account.login

import app.util.AppExecutor
import app.vpn.service.BindRepository.BindResult
import app.hosts.Error
import com.pv.account.ui.WebLoginAct

class WebLoginStatusHandler(val activity: WebLoginAct, val token: String) : (Pair<BindResult?, Error>) -> Unit {
    override fun invoke(result: Pair<BindResult?, Error>) {
        AppExecutor.getInstance().runOnMainThread(WebLoginStatusAction(this, result))
    }
}
