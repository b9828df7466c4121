/*
 * Moves the intro pager one page forward with smooth scrolling on each click, and on the last page
 * (index numberOfPages - 1) calls observeAccount on the activity instead.
 */
package app.referral.ui

import android.view.View
import com.dev.sacot41.scviewpager.SCViewPager
import com.syvonix.connect.view.IntroActivity

class IntroNextClickListener(val activity: IntroActivity, val pager: SCViewPager) : View.OnClickListener {

    override fun onClick(view: View?) {
        val current = pager.currentItem
        if (current < activity.numberOfPages - 1) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        } else {
            activity.observeAccount()
        }
    }

}
