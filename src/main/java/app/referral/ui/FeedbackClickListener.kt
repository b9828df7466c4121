/*
 * On click, an open config switch logs a scene reset on the main thread and refreshes the scene
 * UI; otherwise a failure dialog offers FeedbackSubmitAction.
 */
package app.referral.ui

import android.view.View
import app.dialog.DialogHelper
import app.log.ResetSceneLog
import app.util.AppExecutor
import com.syvonix.connect.view.FeedbackActivity

class FeedbackClickListener(private val activity: FeedbackActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.config.switchOpen) {
            AppExecutor.runOnMainThread(ResetSceneLog)
            activity.updateSceneUi()
        } else {
            DialogHelper.showFeedSceneFailedDialog(activity, FeedbackSubmitAction(activity))
        }
    }
}
