/*
 * Retry handler for the proto screen: hides the warning and refreshes account data.
 */
package app.referral.ui

import android.view.View
import com.syvonix.connect.view.ProtoActivity

class ProtoRetryClickListener(private val activity: ProtoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.warnView.visibility = View.GONE
        activity.refreshAccount()
    }
}
