/*
 * Builds a lazy debug message showing whether the reward data came from cache, plus every field of
 * the current total reward.
 */
package app.vpn.task

import java.text.SimpleDateFormat
import java.util.Date

internal class SignDayLogger(
    private val cached: Boolean
) : () -> String {
    override fun invoke(): String {
       // lastSign is read as epoch milliseconds.
       return "cache: ".plus(cached)
            .plus("   data: ")
             .plus(SignDayReward.totalReward.run { "[allReward: $allReward] [allSign: $allSign] [lastSign: ${SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                 Date(lastSign)
             )}] [localReward: $localReward] [signDay: $signDay] [freerewardGiven: $freeRewardGiven]" })
    }
}
