/*
 * Drives the intro screen's controls from pager events: drag progress goes to the dots view so the
 * indicator follows the finger, and each page selection switches the code entry view and the next
 * button label.
 */
package app.referral.ui

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.syvonix.connect.R
import com.syvonix.connect.view.IntroActivity
import com.syvonix.connect.view.widget.IntroDotsView

class IntroPageChangeListener(
    val activity: IntroActivity,
    val dots: IntroDotsView,
    val startWithCodeView: TextView,
    val nextButton: TextView
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        dots.onPageScrolled(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // With four pages, only position 3 shows the code entry view and the finishing label; GONE
        // on the other pages also frees its layout space.
        if (position == activity.numberOfPages - 1) {
            startWithCodeView.visibility = View.VISIBLE
            nextButton.setText(R.string.intro_btn_content)
        } else {
            startWithCodeView.visibility = View.GONE
            nextButton.setText(R.string.intro_next_step)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
