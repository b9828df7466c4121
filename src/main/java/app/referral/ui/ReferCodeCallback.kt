/*
 * Handles the referral-code request result for the proto activity. It closes the loading dialog,
 * then either binds the returned referer info and refreshes the user, or shows an error toast.
 */
package app.referral.ui

import app.account.AccountManager
import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.R
import com.pv.common.model.RefererInfo

class ReferCodeCallback(private val outer: ReferCodeResult) : (Pair<RefererInfo?, Error?>) -> Unit {
    /**
     * The Error half must always be present. Success is signalled by its code matching
     * Error.NO_ERROR.code, not by a null error.
     */
    override fun invoke(pair: Pair<RefererInfo?, Error?>) {
        outer.activity.postIfAlive {
            LoadingDialog.dismissCurrent()
            val code = pair.second!!.code
            if (code == Error.NO_ERROR.code) {
                val referer = pair.first
                // A success code without referer info is still reported as a failure.
                if (referer == null) {
                    ToastUtil.instance.showToastRes(R.string.refer_code_failed)
                } else {
                    outer.activity.bindReferInfo(referer)
                    // Refreshes the account with false as its first argument and discards the
                    // Boolean result through IgnoreBoolean.
                    AccountManager.instance.refreshUser(false, IgnoreBoolean)
                }
            } else {
                // A positive detail is used as a string resource; otherwise the generic refer
                // failure text is shown.
                val detailRes = pair.second!!.detail
                if (detailRes > 0) {
                    ToastUtil.instance.showToastRes(detailRes)
                } else {
                    ToastUtil.instance.showToastRes(R.string.refer_code_failed)
                }
            }
        }
    }
}
