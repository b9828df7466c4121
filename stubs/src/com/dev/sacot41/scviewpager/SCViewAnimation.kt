/*
 * Stand-in for SCViewPager's SCViewAnimation: a view, where it starts, and how far it moves while
 * the pager scrolls from one page to the next.
 */
package com.dev.sacot41.scviewpager

import android.view.View

open class SCViewAnimation(val view: View) {

    private val pageAnimations = ArrayList<SCPositionAnimation>()
    private var startX = 0f
    private var startY = 0f

    fun addPageAnimation(animation: SCPositionAnimation) {
        pageAnimations.add(animation)
    }

    /** Moves the view to its place on page 0; a null coordinate keeps the current one. */
    fun startToPosition(x: Int?, y: Int?) {
        if (x != null) startX = x.toFloat()
        if (y != null) startY = y.toFloat()
        view.translationX = startX
        view.translationY = startY
    }

    /**
     * Pages before position count in full, the page being left counts by offset (0 to 1).
     */
    fun applyAnimation(position: Int, offset: Float) {
        var x = startX
        var y = startY
        for (animation in pageAnimations) {
            val part = when {
                animation.page < position -> 1f
                animation.page == position -> offset
                else -> 0f
            }
            x += animation.xOffset * part
            y += animation.yOffset * part
        }
        view.translationX = x
        view.translationY = y
    }
}
