package app.vpn.ui

import com.syvonix.connect.view.widget.VpnHeadView

/**
 * Lazily builds a log message that names a head view's connect state.
 */
class HeadStateMessage(private val state: VpnHeadView.ConnectState) : () -> Any {
  override fun invoke(): Any {
    return "VpnHeadView update head state:  " + state + " "
  }
}
