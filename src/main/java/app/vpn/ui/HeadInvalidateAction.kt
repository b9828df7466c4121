/*
 * Refreshes the head view from account data, then invalidates its connect state so it redraws.
 */
package app.vpn.ui

import com.syvonix.connect.view.widget.VpnHeadView

class HeadInvalidateAction(val holder : VpnHeadView.ConnectEventCallback) : () -> Unit {
    override fun invoke() {
        VpnHeadView.refreshFromAccount(holder.headView)
        VpnHeadView.connectStateOf(holder.headView).invalidate()
    }
}
