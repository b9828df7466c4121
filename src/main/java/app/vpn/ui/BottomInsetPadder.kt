/*
 * Pads a view's bottom by the system bottom inset, keeps its other padding, and returns the insets
 * unchanged.
 */
package app.vpn.ui

import android.view.View
import android.view.WindowInsets

object BottomInsetPadder : View.OnApplyWindowInsetsListener {
  override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
    view.setPadding(
      view.paddingLeft, view.paddingTop, view.paddingRight, insets.systemWindowInsetBottom
    )

    return insets
  }
}
