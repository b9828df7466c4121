package app.account.login

import app.vpn.service.BindRepository.BindMode
import com.pv.account.ui.LoginActivity

class LoginTokenHandler(val activity: LoginActivity) : (String) -> Unit {
    override fun invoke(token: String) {
        // An empty token counts as failure. Otherwise the device is bound only if it is not bound
        // already.
        if (token.isEmpty()) {
            LoginActivity.handleLoginFailure(activity)
        } else {
            c.k.b.a.c.p.i.d3(activity).bindDevice(mode=BindMode.BIND_IF_NOT, token=token).request(LoginStatusHandler(this, token))
        }
    }
}
