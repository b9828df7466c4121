/*
 * After the web login refreshes the user, success broadcasts SIGNIN and then saves the token and
 * finishes; failure asks the activity to retry.
 */
package app.account.login

import app.account.AccountEvent
import app.account.AccountManager
import com.pv.account.ui.WebLoginAct

class WebLoginSuccessCallback(val action: WebLoginStatusAction) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if(success) {
            AccountManager.getInstance().notifyEvent(AccountEvent.SIGNIN)
            action.parent.activity.saveTokenAndFinish(action.parent.token)
        } else {
            action.parent.activity.retryLogin()
        }
    }
}
