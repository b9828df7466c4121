package app.vpn.ui

import android.view.View

/**
 * Row source: the count, per-position holder creation and per-position item lookup.
 */
interface ListAdapter2<T> {
    val count: Int

    fun createViewHolder(position: Int, parentView: View): ItemHolder<T>

    fun getItem(position: Int): T
}
