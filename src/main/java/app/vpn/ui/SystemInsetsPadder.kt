/*
 * Pads left, top and right by the system insets, keeps the bottom padding, and passes on insets
 * reduced to the bottom inset alone.
 */
package app.vpn.ui

import android.view.View
import android.view.WindowInsets

object SystemInsetsPadder : View.OnApplyWindowInsetsListener {
  override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
    view.setPadding(
      insets.systemWindowInsetLeft,
      insets.systemWindowInsetTop,
      insets.systemWindowInsetRight,
      view.paddingBottom
    )
    return insets.replaceSystemWindowInsets(
      0, 0, 0,
      insets.systemWindowInsetBottom
    )
  }
}
