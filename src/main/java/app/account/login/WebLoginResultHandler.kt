package app.account.login

import app.account.ResString
import app.util.ToastUtil
import com.pv.account.ui.WebLoginAct

class WebLoginResultHandler(
    private val owner: LoginFallbackAction
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if(success) {
            ToastUtil.getInstance().showToastRes(ResString.login_success)
        }
        // The token is saved and the page finished whether or not the refresh succeeded; only the
        // toast depends on it.
        WebLoginAct.saveTokenAndFinish(owner.owner.activity, owner.owner.token)
    }
}
