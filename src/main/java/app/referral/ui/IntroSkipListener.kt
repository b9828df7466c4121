package app.referral.ui

import android.view.View
import com.syvonix.connect.view.IntroActivity

class IntroSkipListener(private val activity: IntroActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is ignored; the click only calls observeAccount.
        activity.observeAccount()
    }
}
