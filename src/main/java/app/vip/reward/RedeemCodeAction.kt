package app.vip.reward

import androidx.fragment.app.FragmentActivity
import app.ui.dialog2.LoadingDialog
import app.vpn.task.RefererApi
import app.hosts.CycleRequest
import c.k.b.a.c.p.i

class RedeemCodeAction(
    private val activity: FragmentActivity,
    private val presenter: VpnPresenter
) : (String) -> Unit {
    override fun invoke(code: String) {
        // Empty codes are ignored; otherwise the loading dialog stays until ReferCheckAction
        // dismisses it.
        if (code.length > 0) {
            LoadingDialog.show(activity, false)
            val referApi = i.s2(presenter) as RefererApi
            val req = referApi.bindReferCode(code, false)
            (req as CycleRequest<Boolean>).request(ReferDoneAction)
        }
    }
}
