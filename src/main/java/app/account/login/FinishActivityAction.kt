/*
 * Finishes the given login activity when invoked, as a task posted to the main thread.
 */
package app.account.login

import com.pv.account.ui.BaseLoginActivity

class FinishActivityAction(private val activity: BaseLoginActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
