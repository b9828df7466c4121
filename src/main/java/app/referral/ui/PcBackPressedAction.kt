/*
 * Sends a back press through the activity's back dispatcher, so registered callbacks run first.
 */
package app.referral.ui

import com.syvonix.connect.view.PcActivity

class PcBackPressedAction(
    private val activity: PcActivity
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
