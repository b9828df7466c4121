/*
 * Handles a referrer-info result given as a pair of the info and an Error. The work is posted
 * through activity.postIfAlive and first dismisses the current loading dialog. A nonzero
 * error-code ordinal takes the failure path. Ordinal 0 binds the info, or reports failure when the
 * info is null.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.util.ToastUtil
import com.syvonix.connect.R
import com.syvonix.connect.view.ProtoActivity
import com.pv.common.model.RefererInfo

class ReferInfoResultHandler(private val activity: ProtoActivity) : Function1<Pair<Any?, Any>, Unit> {
    override fun invoke(result: Pair<Any?, Any>) {
        activity.postIfAlive {
            LoadingDialog.dismissCurrent()
            val err = (result.second as Error)

            // The failure path hides the invite-code input. If the info carries tips with a
            // dialog, those tips are shown with a callback that finishes the activity, and the
            // toast is skipped.
            if (err.code.ordinal != 0) {
                activity.setInputInviteCodeVisible(false)
                val info = result.first as RefererInfo?
                if(info != null && info.hasTips()) {
                    if(info.dialog != null){
                        val dl = info.dialog
                        val title = dl!!.title!!
                        val msg = dl.msg!!
                        AppExecutor.runOnMainThread(ShowTipsCallback(title, msg, activity) { activity.finish() })
                        return@postIfAlive
                    }
                }
                val detail = (result.second as Error).detail
                // Detail is used as a string resource id; a positive value is shown, while 0 or
                // less falls back to the generic refer-code failure text.
                if (detail > 0) {
                    ToastUtil.instance.showToastRes(detail)
                } else {
                    ToastUtil.instance.showToastRes(R.string.refer_code_failed)
                }

                // The no-invite-code page appears only when no referrer info was bound earlier.
                if (activity.refererInfo == null) {
                    activity.showNoInviteCodePage()
                }
            } else {
                val info = result.first as RefererInfo?
                if (info != null) {
                    activity.bindReferInfo(info)
                } else {
                    activity.setInputInviteCodeVisible(false)
                    ToastUtil.instance.showToastRes(R.string.refer_code_failed)
                }
            }
        }
    }
}
