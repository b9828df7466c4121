/*
 * Sends a back press through the screen's back dispatcher, so registered callbacks can intercept
 * it.
 */
package app.referral.ui

import com.syvonix.connect.view.WithdrawAddressActivity

class WithdrawAddressBackAction(
    private val activity: WithdrawAddressActivity
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
