package app.referral.ui

import android.view.View
import app.hosts.CycleRequest
import app.hosts.Error
import app.util.AppExecutor
import app.util.ViewUtils
import app.vpn.task.RefererApi
import com.syvonix.connect.view.WithdrawPwdActivity

/**
 * Listener for the verification code button; sends a verification code request.
 */
class WithdrawClickListener(val activity: WithdrawPwdActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        WithdrawPwdActivity.verifyCodeButtonOf(activity).isEnabled = false
        var action = ViewUtils.refererApiOf(activity) as RefererApi
        val request = action.sendVerifyCode(false) as CycleRequest
        request.request(VerifyCodeCallback(this))
    }

    class VerifyCodeCallback(val owner: WithdrawClickListener) : ((Pair<Error, *>) -> Unit) {

        override fun invoke(result: Pair<Error, *>) {
            if (!owner.activity.isDestroyed) {
                AppExecutor.instance.runOnMainThread(VerifyCodeResultAction(this, result))
            }
        }

    }

}
