/*
 * When invoked, registers the shared connection observer from AppServices with the VPN manager.
 */
package app.vpn

import app.vpn2.VpnManager

internal object ListenerRegistrar : () -> Unit {

    override fun invoke() {
        VpnManager.instance.setObserver(AppServices.connectionListener, true)
    }
}
