/*
 * Stand-in for SCViewPager's SCViewPagerAdapter: a number of empty pages in one background
 * colour; the intro's own views sit above the pager and are moved by the animations.
 */
package com.dev.sacot41.scviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

open class SCViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var numberOfPage = 0
    private var colorRes = android.R.color.transparent

    fun setNumberOfPage(numberOfPage: Int) {
        this.numberOfPage = numberOfPage
        notifyDataSetChanged()
    }

    /** The colour resource every page is filled with. */
    fun setFragmentBackgroundColor(colorRes: Int) {
        this.colorRes = colorRes
    }

    override fun getCount(): Int = numberOfPage

    override fun getItem(position: Int): Fragment = PageFragment().apply {
        arguments = Bundle().apply { putInt(COLOR_RES, colorRes) }
    }

    class PageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            View(inflater.context).apply {
                setBackgroundResource(requireArguments().getInt(COLOR_RES, android.R.color.transparent))
            }
    }

    private companion object {
        const val COLOR_RES = "color_res"
    }
}
