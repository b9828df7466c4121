/*
 * Sends a back press through the settings activity's OnBackPressedDispatcher, so registered
 * callbacks receive it.
 */
package app.referral.ui

import com.syvonix.connect.view.SettingsActivity

class SettingsBackAction(val activity: SettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
