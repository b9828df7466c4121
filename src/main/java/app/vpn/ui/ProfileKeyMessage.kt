package app.vpn.ui

import app.util.ViewUtils

class  ProfileKeyMessage(private val owner: ShowViewAction) : () -> Any {
  override fun invoke(): Any {
    // If there is no profile or key, the concatenation yields "null}".
    return "" + ViewUtils.connectionOf(
      owner.view
    ).currentProfile()?.key?.rLog() + '}'
  }
}
