/*
 * Ends the forced-bind web login after the user refresh. On success it shows a toast and
 * broadcasts SIGNIN, and in either case it saves the token and finishes the activity.
 */
package app.account.login

import app.account.AccountEvent
import app.account.AccountManager
import app.account.R
import app.util.ToastUtil
import com.pv.account.ui.WebLoginAct

class WebLoginResultHandler(
    private val owner: LoginFallbackAction
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if(success) {
            ToastUtil.instance.showToastRes(R.string.login_success)
            AccountManager.getInstance().notifyEvent(AccountEvent.SIGNIN)
        }
        owner.owner.activity.saveTokenAndFinish(owner.owner.token)
    }
}
