/*
 * The success result is Void, so nothing is read from it; the loading closes before
 * LoginActivity's dialog opens.
 */
package app.account.login

import com.google.android.gms.tasks.OnSuccessListener
import com.pv.account.ui.LoginActivity

/** The verification e-mail went out: the loading closes and the "verify your e-mail" dialog shows. */
class EmailSendListener(private val activity: LoginActivity) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        activity.dismissLoading()
        LoginActivity.showGoogleFailDialog(activity)
    }
}
