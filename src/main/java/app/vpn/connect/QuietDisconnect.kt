package app.vpn.connect

import app.util.ToastUtil
import app.vpn.service.VpnController.ConnectState
import c.k.b.a.c.p.i
import com.syvonix.connect.R

class QuietDisconnect(private val handler: DisconnectHandler) : () -> Unit {
    override fun invoke() {
        // The toast is shown even when the current state cannot stop.
        ToastUtil.instance.showToastRes(R.string.quite_disconnect_toast)
        val state = handler.owner.vpnState
        // i.Q2 runs and the state resets to DEFAULT only when stopping is allowed, and in that
        // order.
        if (state.getCanStop()) {
            i.Q2(handler.owner, false, BooleanIgnore)
            handler.owner.setVisibleState(ConnectState.DEFAULT)
        }
    }
}
