/*
 * Handles the billing connection result on the trial page. It always dismisses the current loading
 * dialog and sets purchasing. When the connection fails and the page is still alive, it shows a
 * toast and finishes the page.
 */
package app.account.login

import app.account.R
import app.ui.dialog2.LoadingDialog
import app.util.NetworkChecker
import app.util.ToastUtil
import com.pv.account.ui.TrailActivity

class TrailResultCallback(val page: TrailActivity) : (Boolean, Int) -> Unit {
    override fun invoke(success: Boolean, p1: Int) {
        LoadingDialog.dismissCurrent()
        page.purchasing = true
        // Success does nothing further, and a destroyed page is left alone. With no network, the
        // network toast is shown instead of one based on p1.
        if(!success && !page.isDestroyed) {
            if(!NetworkChecker.isNetworkAvailable()) {
                ToastUtil.instance.showToastRes(R.string.google_pay_tips_net_unavailable_desc)
            } else when(p1) {
                -1 -> {
                    ToastUtil.instance.showToastRes(R.string.google_pay_connected_failed)
                }
                else -> {
                    ToastUtil.instance.showToastRes(R.string.google_pay_connected_failed)
                }
            }
            page.finish()
        }
    }
}
