/*
 * Acts on the forced-bind result of the web login on the main thread.
 */
package app.account.login

import app.account.R
import app.account.AccountManager
import app.util.ToastUtil
import app.vpn.service.BindRepository.BindResult
import app.hosts.Error
import com.pv.account.ui.WebLoginAct

class LoginFallbackAction(
    val owner: WebLoginFallbackHandler,
    private val result: Pair<BindResult?, Error>
) : () -> Unit {
    override fun invoke() {
        val (status, error) = result
        // Only NO_ERROR with a SUCCESS status refreshes the user, and WebLoginResultHandler then
        // saves the token.
        if(
            error == Error.NO_ERROR
            && status != null
            && result.first == BindResult.SUCCESS) {
            AccountManager.getInstance().refreshUser(false, listener = WebLoginResultHandler(this))
        } else if(status == null) {
            owner.activity.resetLogin()
        } else {
            ToastUtil.instance.showToastRes(R.string.login_failed_retry_later)
            owner.activity.resetLogin()
        }
    }
}
