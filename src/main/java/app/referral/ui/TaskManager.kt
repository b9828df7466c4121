/*
 * Holds task reward state. On construction it copies the totals from SignDayReward into a
 * RewardRepository.Reward, and addAmount raises its allReward in place. It also derives a lazy
 * region code from the default locale and defines fixed tasks with ids 1, 3 and 4.
 */
package app.referral.ui

import android.os.Build
import android.os.LocaleList
import app.util.ViewUtils
import app.vpn.service.RewardRepository
import app.vpn.task.SignDayReward
import java.util.Locale

class TaskManager {

    companion object {
        @JvmField
        var idCounter = 0L
    }

    @JvmField
    var config: RewardRepository.Reward

    // Region code taken from the default locale
    val env: String by lazy {
        // From API 24 the first entry of the default locale list is used; older releases fall back
        // to Locale.getDefault().
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }

        val country = locale.country.toLowerCase()
        val lang = locale.language.toLowerCase()

        // For example, zh-CN gives rcn, zh-TW or zh-HK gives rtw, and any other language, such as
        // en-US, gives eng.
        when (lang) {
            "zh" -> when (country) {
                "cn" -> "rcn"
                else -> "rtw"
            }
            else -> "eng"
        }
    }

    @JvmField
    var flagged = false

    init {
        val reward = SignDayReward.totalReward
        config = RewardRepository.Reward(reward.allReward, reward.allSign, reward.lastSign, reward.localReward, reward.signDay, 0)
    }

    fun addAmount(amount: Long) {
        config.allReward += amount
    }

    /**
     * num defaults to 0, so only task 1 gets a limit, taken from RewardRepository.getLimit().
     */
    data class Task(@JvmField var id: Long, @JvmField var reward: Long, @JvmField var num: Int = 0) {

        companion object {
            @JvmField
            val TASK_ID1 = Task(1, ViewUtils.convertDuration(600L), RewardRepository.getLimit())
            @JvmField
            val TASK_ID3 = Task(3, ViewUtils.convertDuration(28800L))
            @JvmField
            val TASK_ID4 = Task(4, ViewUtils.convertDuration(6000L))
        }
    }

}
