/*
 * Runnable that starts the activity's reward ad with argument 2L.
 */
package app.referral.ui

import com.syvonix.connect.view.RewardActivity

class RewardRefreshTask(private val activity: RewardActivity) : Runnable {
    override fun run() = activity.startRewardAd(2L)
}
