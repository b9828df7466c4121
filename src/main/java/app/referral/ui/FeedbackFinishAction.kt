package app.referral.ui

import com.syvonix.connect.view.FeedbackActivity

class FeedbackFinishAction(private val activity: FeedbackActivity) : () -> Unit {
    override fun invoke() {
        // Ends the feedback screen without setting a result.
        activity.finish()
    }
}
