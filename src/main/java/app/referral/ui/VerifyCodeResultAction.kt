/*
 * Reports a verification-code request on the withdraw-password screen: success marks the
 * verify-code button as sent and toasts a sent-to-email notice, while failure toasts an error and
 * re-enables the button.
 */
package app.referral.ui

import app.hosts.Error
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawPwdActivity
import app.util.ToastUtil

class VerifyCodeResultAction(
    val outer: WithdrawClickListener.VerifyCodeCallback,
    val result: Pair<Boolean?, Error>
) : () -> Unit {
    override fun invoke() {
        val activity = outer.owner.activity
        if (result.second == Error.NO_ERROR) {
            WithdrawPwdActivity.verifyCodeButtonOf(activity)?.setText(R.string.pwd_verify_code_sended)
            ToastUtil.instance.showToastRes(R.string.pwd_send_to_target_email_toast)
        } else {
            // A positive detail is shown as a string resource; otherwise the generic send-error
            // text is used.
            val res = result.second.detail
            if (res > 0) {
                ToastUtil.instance.showToastRes(res)
            } else {
                ToastUtil.instance.showToastRes(R.string.pwd_verify_code_send_error)
            }
            // Only failure re-enables the button; on success it stays disabled from the click.
            WithdrawPwdActivity.verifyCodeButtonOf(activity)?.isEnabled = true
        }
    }
}
