package app.referral.ui

import com.syvonix.connect.view.FeedBackItemActivity

class FeedbackFinishAction(private val activity: FeedBackItemActivity) : () -> Unit {
    override fun invoke() {
        // Ends the feedback item screen without setting a result.
        activity.finish()
    }
}
