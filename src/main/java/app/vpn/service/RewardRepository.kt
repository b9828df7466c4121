/*
 * Declares the daily reward queries and the record of reward counters.
 */
package app.vpn.service

import app.share.ShareSettings

interface RewardRepository {
    fun isRewardedToday(): Boolean
    fun addReward(amount: Int)
    fun getTodayTaskCount(): Int

    data class Reward(
        var allReward: Long,
        var allSign: Long,
        var lastSign: Long,
        var localReward: Long,
        var signDay: Long,
        var freeRewardGiven: Long
    )

    companion object {

        /**
         * The limit is 10 when the share config has a high limit, otherwise 3.
         */
        fun getLimit(): Int = if (ShareSettings.shareConfig.isHighLimit()) 10 else 3
    }
}
