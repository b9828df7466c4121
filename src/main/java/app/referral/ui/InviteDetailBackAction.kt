/*
 * Goes back from the invite detail screen.
 */
package app.referral.ui

import com.syvonix.connect.view.InviteDetailActivity

class InviteDetailBackAction(private val activity: InviteDetailActivity) : () -> Unit {
    override fun invoke() {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
