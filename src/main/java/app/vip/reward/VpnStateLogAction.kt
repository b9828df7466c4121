package app.vip.reward

import com.pv.common.model.VpnState

/**
 * Builds a VPN state change log message only when invoked.
 */
class VpnStateLogAction(val state: VpnState) : () -> String {
    override fun invoke(): String {
        return "vpn change state:  $state"
    }
}
