package app.referral.ui

import android.view.View
import app.dialog.DialogHelper
import app.log.SceneLog
import app.util.AppExecutor
import app.util.ViewUtils
import com.syvonix.connect.view.FeedbackActivity

class FeedbackClickListener(private val activity: FeedbackActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When disabled, the dialog callback reports the scene, sets result 100 and finishes, the
        // same as FeedbackSubmitAction.
        if (activity.config.enabled) {
            AppExecutor.runOnMainThread(SceneLog)
            activity.updateSceneUi()
        } else {
            DialogHelper.showFeedSceneFailedDialog(activity) {
                ViewUtils.getFeedBackManager(activity).onFeedBackScene(activity.scene)
                activity.setResult(100)
                activity.finish()
            }
        }
    }
}
