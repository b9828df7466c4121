package app.main.present

import app.ratedialog.RateDialogListener
import app.util.TrackUtil
import c.k.b.a.c.p.i
import com.syvonix.connect.view.FeedbackActivity

class RateUsCallback(private val action: RateDialogAction) : RateDialogListener {
    override fun onRated(point: Int) {
        i.l3(point < action.threshold) {
            FeedbackActivity.launch(action.activity, point)
        }
        // The event is tracked after every rating, whatever the score.
        TrackUtil.instance.trackEvent("rate_us", "auto")
    }
}
