/*
 * A LinearLayout that builds one child view per adapter item up front, with no recycling, and
 * keeps each ItemHolder in items in the same order as the children.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.vpn.ui.ItemHolder
import app.vpn.ui.ListAdapter2

open class FillListView<T> : LinearLayout {
    val items: MutableList<ItemHolder<T>> = mutableListOf()
    var fillAdapt: ListAdapter2<T>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setAdapt(adapt: ListAdapter2<T>) {
        // Old views and holders are dropped first so that items[i] stays the holder of child i,
        // and a count of 0 leaves the view empty.
        if (childCount != 0) {
            removeAllViews()
            items.clear()
        }
        fillAdapt = adapt
        val count = adapt.count
        for ( i in 0 until count) {
            items.add(adapt.createViewHolder(i, this))
            addView(items[i].itemView)
            items[i].bind(adapt.getItem(i))
        }
    }
}
