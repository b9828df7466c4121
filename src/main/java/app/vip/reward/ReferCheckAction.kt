/*
 * Handles a referral bind response: it closes the loading dialog, reads the second pair element as
 * an Error, and shows a success or failure toast.
 */
package app.vip.reward

import app.account.AccountManager
import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.R

class ReferCheckAction(private val response: Pair<*, *>) : () -> Unit {
    override fun invoke() {
        LoadingDialog.dismissCurrent()
        val result = response.second as Error
        // Ordinal zero counts as success, and the user is then refreshed with a no-op completion.
        if (result.code.ordinal == 0) {
            ToastUtil.instance.showToastRes(R.string.refer_been_invited_success)
            AccountManager.instance.refreshUser(false, NoOpBooleanAction)
        } else {
            val detailRes = result.detail
            // A positive detail is shown as a string resource; zero or less falls back to the
            // generic failure message.
            if (detailRes > 0) {
                ToastUtil.instance.showToastRes(detailRes)
            } else {
                ToastUtil.instance.showToastRes(R.string.refer_been_invited_failed)
            }
        }
    }
}
