/*
 * Shows the outcome of an invite request after dismissing the current loading dialog, and on
 * success schedules ProtoRefreshAction on the main thread.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.util.ToastUtil
import com.syvonix.connect.R

class InviteResultAction(val parent: InviteCallback, private val result: Pair<Boolean?, Error>) : (() -> Unit) {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
        // An error code with ordinal 0 counts as success; any other code is a failure, whose
        // positive detail is shown as a string resource and otherwise falls back to a generic
        // failure text.
        if (result.second.code.ordinal != 0) {
            val res = result.second.detail
            if (res > 0) {
                ToastUtil.instance.showToastRes(res)
            } else {
                ToastUtil.instance.showToastRes(R.string.refer_been_invited_by_others_failed)
            }
        } else {
            ToastUtil.instance.showToastRes(R.string.refer_been_invited_success)
            AppExecutor.instance.runOnMainThread(ProtoRefreshAction(this))
        }
    }

}
