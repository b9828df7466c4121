/*
 * Goes back from the withdraw screen.
 */
package app.referral.ui

import com.syvonix.connect.view.WithdrawActivity

class WithdrawBackAction(private val activity: WithdrawActivity) : () -> Unit {
    override fun invoke() {
        // The dispatcher runs registered back callbacks before the default back handling.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
