/*
 * Handles the user's answer to the bind-error dialog in the web login flow, dismissing the dialog
 * before it acts.
 */
package app.account.login

import app.vpn.service.BindRepository.BindMode
import app.vpn.service.BindRepository.BindResult
import app.vpn.task.RemoteUserTask
import com.pv.account.ui.WebLoginAct

class BindFullHandler(
    private val activity: WebLoginAct,
    private val bindType: BindResult,
    private val token: String
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.dismissDialog()
        // Only a confirmed BIND_FULL retries with BIND_FORCE; any other result, or a decline,
        // finishes the activity.
        if (bindType != BindResult.BIND_FULL || !p1) {
            activity.finish()
        } else {
            activity.showLoading(false)
            RemoteUserTask.instance.bindDevice(BindMode.BIND_FORCE, token).execute(WebLoginFallbackHandler(activity, token))
        }
    }
}
