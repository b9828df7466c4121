/*
 * Starts a 300 ms linear animation that expands or collapses the button. Its value runs from 0 to
 * 1 when collapsed and from 1 to 0 when expanded. The update listener turns this value into height
 * and rotation, and the animator listener flips state at the end.
 */
package app.vpn.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.syvonix.connect.view.widget.VerticalExpandButton

class ExpandClickListener(val button : VerticalExpandButton) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both ends are read from the expanded flag, which ExpandAnimatorListener flips only after
        // the run.
        val valueAnimator = ValueAnimator.ofFloat(
            if (button.expanded) 1f else 0f,
            if (button.expanded) 0f else 1f
        )
        valueAnimator.addListener(ExpandAnimatorListener(button))
        valueAnimator.addUpdateListener(ExpandUpdateListener(button))
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 300L
        valueAnimator.start()
    }

}
