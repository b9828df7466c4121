/*
 * Callable that routes an invocation through the withdraw-password activity's back-press
 * dispatcher.
 */
package app.referral.ui

import com.syvonix.connect.view.WithdrawPwdActivity

// 返回键委托
class BackPressCallback(private val activity: WithdrawPwdActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
