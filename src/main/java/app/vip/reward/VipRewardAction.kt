/*
 * Starts a toast-mode reward request with the callback, shows the reward placement in the
 * activity, then marks the manager rewarded and saves the current time and rewardFlag for
 * isRewardDue.
 */
package app.vip.reward

import android.app.Activity
import app.ads.AdManager

class VipRewardAction(
    private val manager: RewardManager,
    private val mCallback: () -> Unit,
    private val mActivity: Activity
) : () -> Unit {
    override fun invoke() {
        manager.requestReward(true, mCallback)
        AdManager.showAdInActivity(
            mActivity,
            AdManager.AdPlacement.REWARD_VIP
        )
        manager.rewarded = true
        RewardManager.saveRewardTime(manager, System.currentTimeMillis())
        RewardManager.saveRewardFlag(manager, manager.rewardFlag)
    }
}
