/*
 * Sets the drawer's sign label for a signed-out user: the login prompt followed by the sign-in
 * word in red. It also hides the unbind-others view.
 */
package app.vpn.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.NavigationView

class LoginLabelUpdater(private val navView: NavigationView) : () -> Unit {
  override fun invoke() {
    val tip = navView.resources.getString(R.string.login_ask)
    val label = navView.resources.getString(R.string.nav_sign_in)
    run {
      val sp = SpannableString(
        tip + label
      )
      val fcs = ForegroundColorSpan(Color.RED)
      // The span runs from tip.length to the full length, so only label turns red; a 5-char tip
      // and a 7-char label give the range 5 to 12.
      sp.setSpan(fcs, tip.length, (tip + label).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      navView.findViewById<TextView>(R.id.nav_sign)!!.text = sp
      val unBindView = navView.findViewById<View>(R.id.unbind_others)
      unBindView.visibility = View.GONE
    }
  }
}
