/*
 * Callable that routes an invocation through the proto activity's back-press dispatcher.
 */
package app.referral.ui

import com.syvonix.connect.view.ProtoActivity

/** 返回键委托 */
class ProtoBackPressCallback(private val activity: ProtoActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
