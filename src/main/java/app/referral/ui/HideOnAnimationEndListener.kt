/*
 * Hides a view once its animation finishes.
 */
package app.referral.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // GONE also removes the view from layout, and Android calls onAnimationEnd after a cancel
        // too, so a cancelled animation still hides it.
        this.view.visibility = View.GONE
    }
}
