/*
 * Handles the result of saving a withdrawal address after closing the loading dialog. On success
 * with returned referrer info, it posts that info on the event bus and closes the screen; success
 * without info shows a generic failure toast.
 */
package app.referral.ui

import app.hosts.Error
import app.hosts.ErrorCode
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import app.vpn.env.ReferInfoHolder
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawAddressActivity
import com.pv.common.model.RefererInfo
import org.greenrobot.eventbus.EventBus

class WithdrawAddResultAction(
    private val owner: WithdrawAddressActivity,
    private val result: Pair<RefererInfo?, Error>
) : () -> Unit {
    override fun invoke() {
        LoadingDialog.dismissCurrent()
        if (result.second.code == ErrorCode.NO_ERROR) {
            result.first?.let {
                EventBus.getDefault().post(ReferInfoHolder(it))
                owner.finish()
            } ?: run {
                ToastUtil.instance.showToastRes(R.string.withdraw_add_failed)
            }
        } else {
            // A positive detail is shown as the toast's string resource; zero or a negative detail
            // falls back to the generic failure message.
            if (result.second.detail > 0)
                ToastUtil.instance.showToastRes(result.second.detail)
            else ToastUtil.instance.showToastRes(R.string.withdraw_add_failed)
        }
    }
}
