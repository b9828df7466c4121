/*
 * Applies each animation frame to the button. It scales the summary height by the animated value
 * and rotates the end icon. For example, a 48 px item height at 0.5 gives a 24 px summary.
 */
package app.vpn.ui

import android.animation.ValueAnimator
import android.view.View
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VerticalExpandButton

class ExpandUpdateListener(val button : VerticalExpandButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        animator.let {
            val value = it.animatedValue as Float
            val layoutParams = button.findViewById<View>(R.id.btn_summary)!!.layoutParams
            // toInt truncates, so 0.33 of 48 px gives 15 px rather than 15.84.
            layoutParams.height = (button.resources.getDimensionPixelSize(R.dimen.btn_sub_item_height) * value).toInt()
            // Reassigning the params, not just mutating them, makes the view take the new height.
            button.findViewById<View>(R.id.btn_summary)!!.layoutParams = layoutParams
            // Rotates from 0 when collapsed to -180 degrees when fully expanded.
            button.findViewById<View>(R.id.btn_end_icon)!!.rotation = -180f * value
        }
    }
}
