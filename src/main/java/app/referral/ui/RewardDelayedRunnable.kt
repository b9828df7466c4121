package app.referral.ui

import app.util.AppPrefs
import com.syvonix.connect.view.RewardActivity

class RewardDelayedRunnable(
    private val activity: RewardActivity,
    private val typeCode: String
) : Runnable {
    override fun run() {
        // typeCode must be numeric, or toLong throws NumberFormatException. Unknown codes do
        // nothing, and code 3 is skipped for premium users.
        when (typeCode.toLong()) {
            1L -> {
                RewardActivity.notifyAdLoadFailed(activity)
            }
            2L -> {
                RewardActivity.notifyAdShowFailed(activity)
            }
            3L -> {
                if (!AppPrefs.isPremium()) {
                    RewardActivity.showRewardVideo(activity)
                }
            }
            else -> {}
        }
    }
}
