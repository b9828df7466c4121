/*
 * Sends a back press through the screen's back dispatcher, so registered callbacks can intercept
 * it.
 */
package app.referral.ui

import com.syvonix.connect.view.WithdrawDetailActivity

class WithdrawDetailBackAction(
    private val activity: WithdrawDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
