/*
 * Permission action that ignores its result and does nothing when run.
 */
package app.referral.ui

import com.yanzhenjie.permission.Action

object NoOpConsumer : Action<Any?> {
    override fun onAction(result: Any?) {
    }
}
