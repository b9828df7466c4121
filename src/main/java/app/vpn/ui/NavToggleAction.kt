package app.vpn.ui

import com.syvonix.connect.view.widget.NavigationView

class NavToggleAction(private val navView: NavigationView, private val loggedIn: Boolean) : () -> Unit {
  /**
   * loggedIn is fixed when the action is built, not read when it runs.
   */
  override fun invoke() {
    if (loggedIn) NavigationView.channelOf(navView).onLogin() else NavigationView.channelOf(navView).onLogout()
  }
}
