/*
 * Forwards the submit result string to FeedbackSubmitAction2, which the app executor runs on the
 * main thread.
 */
package app.referral.ui

import com.syvonix.connect.view.FeedbackActivity
import app.util.AppExecutor

class FeedbackSubmitCallback(val activity: FeedbackActivity) : (String) -> Unit {
    override fun invoke(extra: String) {
        AppExecutor.instance.runOnMainThread(FeedbackSubmitAction2(this, extra))
    }
}
