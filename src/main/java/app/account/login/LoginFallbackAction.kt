package app.account.login

import app.account.ResString
import app.account.AccountManager
import app.util.ToastUtil
import app.vpn.service.BindRepository.BindStatus
import app.hosts.Error
import com.pv.account.ui.WebLoginAct

class LoginFallbackAction(
    val owner: WebLoginFallbackHandler,
    private val result: Pair<BindStatus?, Error>
) : () -> Unit {
    override fun invoke() {
        val (status, error) = result
        // After a forced bind, only SUCCESS with the default error refreshes the user.
        if(
            error == Error.Default
            && status != null
            && result.first == BindStatus.SUCCESS) {
            AccountManager.getInstance().refreshUser(false, callback = WebLoginResultHandler(this))
        } else if(status == null) {
            // A null status resets the login without a message. Other statuses show a toast first.
            WebLoginAct.resetLogin(owner.activity)
        } else {
            ToastUtil.getInstance().showToastRes(ResString.login_failed_retry_later)
            WebLoginAct.resetLogin(owner.activity)
        }
    }
}
