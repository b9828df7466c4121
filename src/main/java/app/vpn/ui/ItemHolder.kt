package app.vpn.ui

import android.view.View

/**
 * Base holder: one row view plus a bind step for items.
 */
abstract class ItemHolder<T>(var itemView: View) {
  abstract fun bind(item: T)
}
