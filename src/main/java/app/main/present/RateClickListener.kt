/*
 * Handles a rating from the rate dialog. A value below the owner's initial rating, such as 2 under
 * 4, opens the feedback screen. Every rating then goes to the view and is tracked as a click.
 */
package app.main.present

import app.ratedialog.RateDialog
import app.util.ifTrue
import com.syvonix.connect.view.FeedbackActivity
import app.util.TrackUtil

class RateClickListener(val owner : ShowRateDialogAction)
    : RateDialog.RatingCallback {
    override fun onRated(value: Int) {
        (value < owner.initialRating).ifTrue {
            FeedbackActivity.startOthers(owner.activity, value)
        }
        owner.presenter.view?.setRating(value)
        TrackUtil.instance.trackEvent("rate_us", "click")
    }
}
