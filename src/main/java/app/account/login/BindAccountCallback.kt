/*
 * Handles the user's answer to the bind result dialog, where p1 is the button choice; the dialog
 * is always dismissed first, and only a confirmed BIND_FULL with a token goes on.
 */
package app.account.login

import app.vpn.service.BindRepository.BindMode
import app.vpn.service.BindRepository.BindResult
import app.vpn.task.RemoteUserTask
import com.pv.account.ui.LoginActivity

/**
 * The bind error dialog's buttons on the Firebase sign-in page (BindFullHandler is the web page's
 * twin). Confirming BIND_FULL forces the bind with the same token; anything else closes the page.
 */
class BindAccountCallback(
    private val activity: LoginActivity,
    private val bindType: BindResult,
    private val token: String?
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        LoginActivity.dismissDialogSilently(activity)
        // Any one of these closes the page: a result other than BIND_FULL, a declined dialog, or a
        // null or empty token; e.g. a confirmed BIND_FULL with a null token still finishes.
        if (bindType != BindResult.BIND_FULL || !p1 || token.isNullOrEmpty()) {
            activity.finish()
        } else {
            activity.showLoading(false)
            // The forced bind's result goes to LoginStatusHandler, which gets the same token and a
            // token handler for this activity.
            RemoteUserTask.instance.bindDevice(BindMode.BIND_FORCE, token)
                .execute(LoginStatusHandler(LoginTokenHandler(activity), token))
        }
    }
}
