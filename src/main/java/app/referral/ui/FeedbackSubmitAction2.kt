/*
 * Runs after a feedback submit returns: it starts the activity's current scene, stores the
 * returned text as submitExtra, refreshes the scene UI and closes the loading dialog.
 */
package app.referral.ui

import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.log.StartScene

class FeedbackSubmitAction2(
    private val owner: FeedbackSubmitCallback,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        AppExecutor.instance.runOnMainThread(StartScene(owner.activity.scene))
        owner.activity.submitExtra = text
        owner.activity.updateSceneUi()
        LoadingDialog.dismissCurrent()
    }

}
