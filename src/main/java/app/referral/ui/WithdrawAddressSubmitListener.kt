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
        val address = activity.addressDelegate.editableText.toString()
        val password = activity.passwordDelegate.editableText.toString()
        // Checks stop at the first failure: empty address, address not starting with "t" in either
        // case, empty password, or password not six characters.
        if (address.isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.widthdraw_address_hint_tips)
        } else if (!address.lowercase().startsWith("t")) {
            ToastUtil.instance.showToastRes(R.string.widthdraw_address_tips)
        } else if (password.isEmpty()) {
            ToastUtil.instance.showToastRes(if (activity.isAdd) R.string.input_password_set_tips else R.string.input_password_tips)
        } else if (password.length != 6) {
            ToastUtil.instance.showToastRes(R.string.withdraw_password_tips)
        } else {
            // Non-cancelable, so it stays until WithdrawAddResultAction dismisses it.
            LoadingDialog.show(activity, cancelable = false)
            c.k.b.a.c.p.i.s2(activity)
            // The reply is handed to the UI thread before any view is touched.
            CycleRequest(
                RefererTask(
                    activity.isAdd,
                    password,
                    address
                ),
                false
            ).callback { result: Pair<RefererInfo?, Error> ->
                activity.runOnUi(WithdrawAddResultAction(activity, result))
            }
        }
    }
}
