package app.vpn.ui

import app.util.ViewUtils
import app.util.vpnController

/**
 * Lazy log text: the profile key's rLog for the owner's view, or "null", followed by '}'.
 */
class  ProfileKeyMessage(private val owner: ShowViewAction) : () -> String {
  override fun invoke(): String {
    return "" + ViewUtils.vpnController(
      owner.view
    ).profile?.key?.rLog() + '}'
  }
}
