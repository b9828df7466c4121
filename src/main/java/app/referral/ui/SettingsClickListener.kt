/*
 * Starts an update check on click and keeps its subscription on the activity.
 */
package app.referral.ui

import android.view.View
import app.dialog.UpdateChecker
import com.syvonix.connect.view.SettingsActivity

class SettingsClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any earlier check is cancelled first, so only the newest check stays stored; with none
        // stored the safe call does nothing.
        activity.subscription?.cancel()
        activity.subscription = UpdateChecker.checkUpdate(activity, false)
    }
}
