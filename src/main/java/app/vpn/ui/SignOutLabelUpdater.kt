/*
 * Sets the drawer's sign label for a signed-in account: the plan name followed by the sign-out
 * word in red. It also shows the unbind-others view.
 */
package app.vpn.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.account.AccountProvider
import app.account.getPlan
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.NavigationView

class SignOutLabelUpdater(
  private val navView: NavigationView,
  private val account: AccountProvider
) : () -> Unit {
  override fun invoke() {
    val tipMail = account.getPlan().getName()
    val label = navView.resources.getString(R.string.nav_sign_out)
    run {
      val sp = SpannableString(
        tipMail + label
      )
      val fcs = ForegroundColorSpan(Color.RED)
      // Only the label part, from tipMail.length to the end, is coloured; the plan name keeps the
      // default colour.
      sp.setSpan(fcs, tipMail.length, (tipMail + label).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      navView.findViewById<TextView>(R.id.nav_sign)!!.text = sp
    }
    val unBindView = navView.findViewById<View>(R.id.unbind_others)
    unBindView.visibility = View.VISIBLE
  }
}
