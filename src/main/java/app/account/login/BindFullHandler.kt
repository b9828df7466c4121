package app.account.login

import app.vpn.service.BindRepository.BindMode
import app.vpn.service.BindRepository.BindStatus
import com.pv.account.ui.WebLoginAct

class BindFullHandler(
    private val activity: WebLoginAct,
    private val bindType: BindStatus,
    private val token: String
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        WebLoginAct.dismissDialogFor(activity)
        // Any status other than BIND_FULL, or pressing cancel, closes the page. Confirming
        // BIND_FULL forces the bind with the same token.
        if (bindType != BindStatus.BIND_FULL || !p1) {
            activity.finish()
        } else {
            activity.showLoading(false)
            c.k.b.a.c.p.i.d3(activity).bindDevice(BindMode.BIND_FORCE, token).request(WebLoginFallbackHandler(activity, token))
        }
    }
}
