/*
 * Brackets the expand animation of a VerticalExpandButton. The end icon is disabled and the
 * summary shown when it starts. The icon is re-enabled and the expanded flag flipped when it ends.
 */
package app.vpn.ui

import android.animation.Animator
import android.view.View
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VerticalExpandButton

class ExpandAnimatorListener(val button : VerticalExpandButton) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // Android calls onAnimationEnd after a cancel too, so the icon is re-enabled either way.
        button.findViewById<View>(R.id.btn_end_icon)!!.isEnabled = true
        // Flipped only at the end, so the flag keeps its old value for the whole run.
        button.expanded = !button.expanded
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        button.findViewById<View>(R.id.btn_end_icon)!!.isEnabled = false
        // Made visible even when collapsing; it is never hidden here, only shrunk to zero height.
        button.findViewById<View>(R.id.btn_summary)!!.visibility = View.VISIBLE
    }

}
