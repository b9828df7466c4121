/*
 * Requests a withdraw-password verification code. The click disables the button against repeat
 * sends and starts RefererApi.sendVerifyCode(false). The callback posts VerifyCodeResultAction to
 * the main thread unless the activity was destroyed meanwhile.
 */
package app.referral.ui

import android.view.View
import app.hosts.Error
import app.util.AppExecutor
import app.vpn.task.RefererApi
import com.syvonix.connect.view.WithdrawPwdActivity

/**
 * Listener for the verification code button; sends a verification code request.
 */
class WithdrawClickListener(val activity: WithdrawPwdActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        WithdrawPwdActivity.verifyCodeButtonOf(activity)?.isEnabled = false
        RefererApi.sendVerifyCode(false).execute(VerifyCodeCallback(this))
    }

    class VerifyCodeCallback(val owner: WithdrawClickListener) : ((Pair<Boolean?, Error>) -> Unit) {

        override fun invoke(result: Pair<Boolean?, Error>) {
            // A destroyed activity gets no result, so views of a finished screen are never
            // touched.
            if (!owner.activity.isDestroyed) {
                AppExecutor.instance.runOnMainThread(VerifyCodeResultAction(this, result))
            }
        }

    }

}
