/*
 * Acts on the first bind result of the web login on the main thread. It hides the loading bar,
 * then refreshes the user on success, retries on a null status, or otherwise shows a
 * BindErrorDialog.
 */
package app.account.login

import android.view.View
import android.widget.ProgressBar
import app.account.R
import app.account.AccountManager
import app.vpn.service.BindRepository.BindResult
import app.hosts.Error

class WebLoginStatusAction(
    val parent: WebLoginStatusHandler,
    private val result: Pair<BindResult?, Error>
) : () -> Unit {
    override fun invoke() {
        // The loading bar is hidden before any branch, so every outcome removes it.
        val loading = parent.activity.requireViewById<ProgressBar>(R.id.loadingView)
        loading.visibility = View.GONE
        val (status, error) = result
        if(
            error == Error.NO_ERROR
            && status != null
            && result.first == BindResult.SUCCESS) {
            AccountManager.getInstance().refreshUser(false, listener = WebLoginSuccessCallback(this))
        } else if(status == null) {
            parent.activity.retryLogin()
        } else {
            // Dismisses the current dialog and stores the new one as loginDialog. BindFullHandler
            // gets the user's answer and may force the bind with the same token.
            val activity = parent.activity
            val token = parent.token
            activity.dismissDialog()
            val dialog = BindErrorDialog.create(activity, false, status)
            dialog.resultCallback = BindFullHandler(activity, status, token)
            activity.loginDialog = dialog
            activity.showSafely(dialog)
        }
    }
}
