package app.main.present

import app.rate.OnRateListener
import c.k.b.a.c.p.i
import com.syvonix.connect.view.FeedbackActivity
import app.util.TrackUtil

class RateClickListener(val owner : ShowRateDialogAction)
    : OnRateListener {
    override fun onRated(value: Int) {
        i.l3(value < owner.initialRating) {
            FeedbackActivity.startOthers(owner.activity, value)
        }
        // The rating is passed to the view only if it is still attached, and the click is tracked
        // either way.
        owner.presenter.view?.setRating(value)
        TrackUtil.instance.trackEvent("rate_us", "click")
    }
}
