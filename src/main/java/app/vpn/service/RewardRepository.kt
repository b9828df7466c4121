package app.vpn.service

import app.share.ShareSettings

interface RewardRepository {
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
         * Only two limits exist: 10 under the high-limit share config, otherwise 3.
         */
        fun getLimit(): Int = if (ShareSettings.shareConfig.isHighLimit()) 10 else 3
    }
}
