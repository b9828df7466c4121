/*
 * Animator listener that swaps one star button's image: active when the animation starts or
 * repeats, and inactive once it ends or is cancelled, so the star finishes inactive.
 */
package app.ratedialog

import android.animation.Animator
import android.widget.ImageButton

import com.syvonix.connect.R

/**
 * Only this one star's image follows the animation.
 */
class StarAnimatorListener(private val star: ImageButton) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        star.setImageResource(R.drawable.dialog_rate_us_star_active)
    }

    override fun onAnimationEnd(animator: Animator) {
        star.setImageResource(R.drawable.dialog_rate_us_star_inactive)
    }

    override fun onAnimationCancel(animator: Animator) {
        star.setImageResource(R.drawable.dialog_rate_us_star_inactive)
    }

    override fun onAnimationRepeat(animator: Animator) {
        star.setImageResource(R.drawable.dialog_rate_us_star_active)
    }
}
