/*
 * Completes the native login after the user refresh: success shows a toast, broadcasts SIGNIN and
 * closes the activity, while failure goes to the shared failure handler.
 */
package app.account.login

import app.account.AccountEvent
import app.account.AccountManager
import app.account.R
import app.util.AppExecutor
import app.util.ToastUtil
import com.pv.account.ui.LoginActivity

class LoginResultCallback(private val owner: LoginStatusAction) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if(success) {
            ToastUtil.instance.showToastRes(R.string.login_success)
            AccountManager.getInstance().notifyEvent(AccountEvent.SIGNIN)
            // The owner.owner.owner chain reaches the activity through LoginStatusAction,
            // LoginStatusHandler and then LoginTokenHandler.
            AppExecutor.getInstance().runOnMainThread(FinishActivityAction(owner.owner.owner.activity))
        } else {
            LoginActivity.handleLoginFailure(owner.owner.owner.activity)
        }
    }
}
