/*
 * The button's Boolean is ignored: the dialog is dismissed first, then the activity finishes,
 * whatever the user picked.
 */
package app.account.login

import com.pv.account.ui.LoginActivity

/**
 * The e-mail verification dialog's button: either choice closes the dialog and the page; the user
 * signs in again after verifying.
 */
class LoginFinishCallback(private val activity: LoginActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        LoginActivity.dismissDialogSilently(activity)
        activity.finish()
    }
}
