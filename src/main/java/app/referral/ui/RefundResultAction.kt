/*
 * Turns a refund request's numeric status into a toast. 1 is success and reloads the order list;
 * -2 to -5 each map to a specific refusal message; anything else, including null, shows a generic
 * error. The loading dialog is dismissed in every case.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.R

class RefundResultAction(
    private val owner: RefundLoadCallback,
    private val result: Pair<Int?, Error>
) : () -> Unit {
    override fun invoke() {
        when (result.first) {
            1 -> {
                ToastUtil.instance.showToastRes(R.string.refund_success)
                owner.owner.refreshOrders(false)
            }
            -2 -> {
                ToastUtil.instance.showToastRes(R.string.refund_order_not_exist)
            }
            -3 -> {
                ToastUtil.instance.showToastRes(R.string.refund_refuse_end_time)
            }
            -4 -> {
                ToastUtil.instance.showToastRes(R.string.refund_order_not_enable_refund)
            }
            -5 -> {
                ToastUtil.instance.showToastRes(R.string.refund_order_time_upon)
            }
            else -> {
                ToastUtil.instance.showToastRes(R.string.refund_error)
            }
        }
        LoadingDialog.dismissCurrent()
    }
}
