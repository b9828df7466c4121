package app.vpn.connect

import app.util.ToastUtil
import app.vpn.service.VpnController.ConnectState
import com.syvonix.connect.R

class QuietDisconnect(private val owner: VpnConnector) : () -> Unit {
    override fun invoke() {
        // The toast is shown even when the current state cannot stop.
        ToastUtil.instance.showToastRes(R.string.quite_disconnect_toast)
        val state = owner.state
        // The stop runs and the state resets to DEFAULT only when stopping is allowed, and in that
        // order.
        if (state.canStop) {
            owner.checkPermission(false, BooleanIgnore)
            owner.updateVisibleState(ConnectState.DEFAULT)
        }
    }
}
