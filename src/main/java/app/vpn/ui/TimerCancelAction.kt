/*
 * Marks the wave timer as cancelled, then stops it.
 */
package app.vpn.ui

import com.syvonix.connect.view.widget.VpnConnectView

class TimerCancelAction(val timer : VpnConnectView.WaveTimer) : () -> Unit {
    override fun invoke() {
        timer.cancelled = true
        timer.cancel()
    }
}
