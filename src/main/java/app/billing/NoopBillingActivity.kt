package app.billing

import android.app.Activity

/** The name FeedbackActivity uses for the pay checker of regions without Google Play. */
typealias DefaultPayChecker = NoopBillingActivity

open class NoopBillingActivity : BillingActivityBase() {
    override fun onResume() {
    }

    override fun attach(activity: Activity) {
    }

    override fun checkPay(activity: Activity, feedback: (String) -> Unit) {
    }

    override fun pause() {
    }

    /**
     * The only non-empty hook; drops the activity reference on destroy.
     */
    override fun onDestroy() {
        activity = null
    }
}
