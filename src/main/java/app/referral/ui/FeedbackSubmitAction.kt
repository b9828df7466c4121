/*
 * Reports the activity's current scene to the feedback manager, then finishes the activity with
 * result code 100.
 */
package app.referral.ui

import app.util.ViewUtils
import com.syvonix.connect.view.FeedbackActivity

class FeedbackSubmitAction(val activity: FeedbackActivity) : ()->Unit{
    override fun invoke() {
        ViewUtils.getFeedBackManager(activity).onFeedBackScene(activity.scene)
        activity.setResult(100)
        activity.finish()
    }
}
