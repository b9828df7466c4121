/*
 * Applies a daily sign-in reward on the UI thread. The reward is converted to time and passed to
 * the account. The sign-in streak in the activity's JS profile then moves forward or restarts, and
 * the running totals are updated both there and in SignDayReward's shared totals. Finally the
 * totals are saved and the page shows a dialog and reloads.
 */
package app.referral.ui

import app.account.AccountManager
import app.account.BaseAccount
import app.account.RemainingTimeState
import app.util.ServerTimeSync
import app.util.ViewUtils
import app.vpn.task.SignDayReward
import com.syvonix.connect.view.RewardActivity
import java.util.Calendar
import java.util.Date

class RewardSignTask(private val activity: RewardActivity, private val mode: Int, private val reward: Int) : Runnable {
    override fun run() {
        // Only mode 0 grants a reward, and pendingLoad, set true at the end, makes any later run
        // do nothing while it stays true, so a double call adds the reward once.
        if (mode == 0 && !activity.pendingLoad) {
            var realMoney = ViewUtils.rewardToTime(reward.toLong())
            val event = RemainingTimeState(realMoney)
            ((AccountManager.instance.account) as BaseAccount).handleEvent(event)
            val profile = activity.jsProfile
            val lastSign = profile.config.lastSign
            val currentServerTime = ServerTimeSync.getCurrentServerTime()
            // last2 is exactly 24 hours before now, in the default time zone of
            // Calendar.getInstance(); e.g. now is day 101 at 09:00, so a lastSign on day 100 gives
            // signDay + 1 and one on day 99 resets it to 1.
            val last2 = currentServerTime - ViewUtils.secondsToMillis(24L * 60 * 60)
            val lastDate = Date(lastSign)
            val last2Date = Date(last2)
            val calendar1 = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            calendar1.time = lastDate
            calendar2.time = last2Date
            // Consecutive day: last sign was on the previous day
            if (calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]) {
                profile.config.signDay = profile.config.signDay + 1
            } else {
                profile.config.signDay = 1
            }
            // Each timestamp reads the server time again, so the profile and shared lastSign may
            // differ by milliseconds.
            profile.config.lastSign = ServerTimeSync.getCurrentServerTime()
            profile.config.let {
                it.allSign += 1
                it.allReward += reward
            }
            val signDay: Int = profile.config.signDay.toInt()
            val reward = SignDayReward
            // These shared totals are kept apart from the profile, but signDay is copied from it
            // so both agree.
            val data = SignDayReward.totalReward
            data.allReward += this.reward.toLong()
            data.signDay = signDay.toLong()
            data.lastSign = ServerTimeSync.getCurrentServerTime()
            data.allSign += 1
            val values = mapOf(
                "allReward" to data.allReward,
                "signDay" to data.signDay,
                "lastSign" to data.lastSign,
                "allSign" to data.allSign
            )
            // All four totals are saved together as one map.
            reward.saveRewardData(values)
            activity.showRewardDialog(this.reward, 5)
            activity.refreshWebPage()
            activity.pendingLoad = true
        }
    }

}
