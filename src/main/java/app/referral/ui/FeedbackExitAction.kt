/*
 * Leaves the feedback screen in one of two ways, picked by a flag.
 */
package app.referral.ui

import com.syvonix.connect.view.FeedbackActivity

class FeedbackExitAction(
    private val activity: FeedbackActivity,
    private val resultFlag: Boolean,
) : () -> Unit {
    override fun invoke() {
        // false sets result code 100 and closes the screen; true opens the pay flow and the screen
        // stays open.
        if (!resultFlag) {
            activity.setResult(100)
            activity.finish()
        } else {
            FeedbackActivity.startPay(activity)
        }
    }
}
