/*
 * Turns a connect code into a FAILED state when the tunnel should have started but hasn't.
 */
package app.vpn.connect

import app.vpn.service.VpnController.ConnectState

/**
 * A connect result handed on as VpnPresenter.checkSignKeys does, for starts with no screen (tile,
 * widget, shortcut, the traffic-limit restart): -1 starts the tunnel with the loaded key, and a
 * start that can't be made shows FAILED; other codes were handled by the connector.
 */
object SignKeysHandler : (Int) -> Unit {
    override fun invoke(code: Int) {
        // Only code -1 is checked, and a connector that is already connected shows nothing new.
        if (code == -1 && !VpnConnector.instance.isConnected) {
            VpnConnector.instance.updateVisibleState(ConnectState.FAILED)
        }
    }
}
