/*
 * Validates the withdrawal address form and submits it. Checks run in order and stop at the first
 * failure: an empty address, an address that does not start with t in either case, an empty
 * password, then a password that is not exactly six characters long. When all pass, it shows a
 * loading dialog that cannot be cancelled and runs a RefererTask, whose result reaches
 * WithdrawAddResultAction only while the activity is alive.
 */
package app.referral.ui

import android.view.View
import app.hosts.CycleRequest
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import app.vpn.task.RefererTask
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawAddressActivity
import com.pv.common.model.RefererInfo
import app.hosts.Error

class WithdrawAddressSubmitListener(
    private val activity: WithdrawAddressActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val address = activity.address.editableText.toString()
        val password = activity.password.editableText.toString()
        if (address.isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.widthdraw_address_hint_tips)
        } else if (!address.lowercase().startsWith("t")) {
            ToastUtil.instance.showToastRes(R.string.widthdraw_address_tips)
        } else if (password.isEmpty()) {
            // The isAdd extra, false when absent, picks between two prompts and is passed to the
            // task below as well.
            ToastUtil.instance.showToastRes(if (activity.intent.getBooleanExtra("isAdd", false)) R.string.input_password_set_tips else R.string.input_password_tips)
        } else if (password.length != 6) {
            ToastUtil.instance.showToastRes(R.string.withdraw_password_tips)
        } else {
            LoadingDialog.show(activity, isCancel = false)
            CycleRequest(
                RefererTask(
                    activity.intent.getBooleanExtra("isAdd", false),
                    password,
                    address
                ),
                false
            ).execute { result: Pair<RefererInfo?, Error> ->
                activity.postIfAlive(WithdrawAddResultAction(activity, result))
            }
        }
    }
}
