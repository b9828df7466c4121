/*
 * Closes the current loading dialog, then reinitialises the reward screen's web view.
 */
package app.referral.ui

import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.view.RewardActivity

class RewardRefreshRunnable(
    private val owner: RewardActivity
) : Runnable {
    override fun run() {
        LoadingDialog.dismissCurrent()
        owner.initWebView()
    }
}
