/*
 * Runs the callback, then records the reward time and saves retryCount as the flag, which makes
 * isRewardDue use doubleInterval.
 */
package app.vip.reward

class ThenRewardAction(
    private val manager: RewardManager,
    private val mCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        mCallback()
        RewardManager.saveRewardTime(manager, System.currentTimeMillis())
        RewardManager.saveRewardFlag(manager, manager.retryCount)
    }
}
