/*
 * Runs a delayed reward-screen step chosen by a numeric code string: 1 reports an ad load failure,
 * 2 an ad show failure, and 3 shows the reward video unless the user is premium.
 */
package app.referral.ui

import app.share.ShareSettings
import com.syvonix.connect.view.RewardActivity

class RewardDelayedRunnable(
    private val activity: RewardActivity,
    private val typeCode: String
) : Runnable {
    override fun run() {
        // A code that is not a number makes toLong throw.
        when (typeCode.toLong()) {
            1L -> {
                activity.notifyAdLoadFailed()
            }
            2L -> {
                activity.notifyAdShowFailed()
            }
            3L -> {
                if (!ShareSettings.shareConfig.isPremium()) {
                    activity.showRewardVideo()
                }
            }
            else -> {}
        }
    }
}
