/*
 * Callable that routes a back press through the feedback activity's dispatcher.
 */
package app.referral.ui

import com.syvonix.connect.view.FeedbackActivity

class FeedbackBackHandler(val activity: FeedbackActivity) : ()->Unit{
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
