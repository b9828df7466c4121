/*
 * Stand-in for SCViewPager (com.dev.sacot41:scviewpager), which no registry serves: a ViewPager
 * that moves the views of its SCViewAnimations as the pages scroll.
 */
package com.dev.sacot41.scviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

open class SCViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val animations = ArrayList<SCViewAnimation>()

    fun addAnimation(animation: SCViewAnimation) {
        animations.add(animation)
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        super.onPageScrolled(position, offset, offsetPixels)
        for (animation in animations) animation.applyAnimation(position, offset)
    }
}
