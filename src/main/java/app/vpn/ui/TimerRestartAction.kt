/*
 * Clears the cancelled flag, rebuilds the view's circles from an emptied list, then starts the
 * timer again.
 */
package app.vpn.ui

import com.syvonix.connect.view.widget.VpnConnectView

class TimerRestartAction(val timer : VpnConnectView.WaveTimer) : () -> Unit {
    override fun invoke() {
        timer.cancelled = false
        timer.view.circles.clear()
        timer.view.fillCircles(timer.view.circles)
        timer.start()
    }
}
