/*
 * Stand-in for SCViewPager's DotsView: a row of page dots, the current one drawn with the
 * selected image.
 */
package com.dev.sacot41.scviewpager

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

open class DotsView : LinearLayout {

    private var selectedDotRes = 0
    private var unselectedDotRes = 0
    private var current = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setDotRessource(selectedDotRes: Int, unselectedDotRes: Int) {
        this.selectedDotRes = selectedDotRes
        this.unselectedDotRes = unselectedDotRes
    }

    open fun setNumberOfPage(numberOfPage: Int) {
        removeAllViews()
        for (i in 0 until numberOfPage) addView(ImageView(context))
        selectDot(current)
    }

    open fun selectDot(position: Int) {
        current = position
        for (i in 0 until childCount) {
            val res = if (i == position) selectedDotRes else unselectedDotRes
            if (res != 0) (getChildAt(i) as ImageView).setImageResource(res)
        }
    }
}
