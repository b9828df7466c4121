/*
 * Forwards a rating from the rate dialog: a score below the action's threshold opens the feedback
 * screen, and every rating is tracked as an automatic rate-us event.
 */
package app.main.present

import app.ratedialog.RateDialog
import app.util.TrackUtil
import app.util.ifTrue
import com.syvonix.connect.view.FeedbackActivity

class RateUsCallback(private val action: RateDialogAction) : RateDialog.RatingCallback {
    override fun onRated(point: Int) {
        (point < action.threshold).ifTrue {
            FeedbackActivity.startOthers(action.activity, point)
        }
        TrackUtil.instance.trackEvent("rate_us", "auto")
    }
}
