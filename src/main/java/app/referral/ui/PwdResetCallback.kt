/*
 * Applies a password reset result on the UI. It dismisses the loading dialog, then either toasts
 * success and finishes the activity or toasts the error.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawPwdActivity

class PwdResetCallback(private val activity: WithdrawPwdActivity, private val result: Pair<*, Error?>) : () -> Unit {
    override fun invoke() {
        // Once the activity is destroyed nothing runs, so the loading dialog is left as it is.
        if (!activity.isDestroyed) {
            LoadingDialog.dismissCurrent()
            // Success is decided by equality with Error.NO_ERROR. Any other value is treated as a
            // failure.
            if (result.second == Error.NO_ERROR) {
                ToastUtil.instance.showToastRes(R.string.pwd_reset_success)
                activity.finish()
            } else {
                // A positive detail is shown as a string resource; zero or a negative value falls
                // back to the generic failure text.
                val detailRes = result.second!!.detail
                if (detailRes > 0) {
                    ToastUtil.instance.showToastRes(detailRes)
                } else {
                    ToastUtil.instance.showToastRes(R.string.pwd_reset_failed)
                }
            }
        }
    }
}
