/*
 * Runnable that pulses the icon of a free-VPN item view when it runs.
 */
package app.vpn.ui

import com.syvonix.connect.view.widget.FreeVpnItemView

internal class FreeRefreshTask(private val view: FreeVpnItemView) : Runnable {
  override fun run() {
    view.pulseIcon()
  }
}
