package app.vpn.ui

import com.pv.account.ui.ChannelTimeView
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.NavigationView

class NavToggleAction(private val navView: NavigationView, private val loggedIn: Boolean) : () -> Unit {
  /**
   * loggedIn is fixed when the action is built, not read when it runs: true when the drawer opens
   * (the time left is shown afresh), false when it closes (the countdown stops).
   */
  override fun invoke() {
    val channel = navView.findViewById<ChannelTimeView>(R.id.channel_time_view)!!
    if (loggedIn) channel.refreshTime() else channel.resetTime()
  }
}
