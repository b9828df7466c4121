/*
 * Submits a referral code: non-empty input shows a loading dialog and sends a bind request whose
 * response ReferDoneAction handles; empty input is ignored.
 */
package app.vip.reward

import androidx.fragment.app.FragmentActivity
import app.ui.dialog2.LoadingDialog
import app.vpn.task.RefererApi

class RedeemCodeAction(
    private val activity: FragmentActivity,
    private val presenter: VpnPresenter
) : (String) -> Unit {
    override fun invoke(code: String) {
        if (code.length > 0) {
            LoadingDialog.show(activity, false)
            val referApi = RefererApi
            val req = referApi.bindReferCode(code, false)
            req.execute(ReferDoneAction)
        }
    }
}
