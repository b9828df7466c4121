package app.vpn.ui

import android.animation.ValueAnimator
import com.syvonix.connect.view.widget.VerticalExpandButton

class ExpandUpdateListener(val button : VerticalExpandButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator?) {
        animator?.let {
            val value = it.animatedValue as Float
            val layoutParams = VerticalExpandButton.summaryContainerOf(button).layoutParams
            // Height follows progress, e.g. a 200 px summary at value 0.5 becomes 100 px.
            layoutParams.height = (VerticalExpandButton.summaryHeightOf(button) * value).toInt()
            // Assigning layoutParams back is what triggers a relayout; changing height alone would
            // not.
            VerticalExpandButton.summaryContainerOf(button).layoutParams = layoutParams
            // The icon turns from 0 to -180 degrees as the value goes from 0 to 1.
            VerticalExpandButton.endIconOf(button).rotation = -180f * value
        }
    }
}
