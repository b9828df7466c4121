package app.referral.ui

import app.account.AccountManager
import app.account.AccountProvider
import app.account.RemainingTimeState
import app.ratedialog.RatingCallback
import app.util.AppPrefs
import app.util.TrackUtil
import app.vpn.task.SignDayReward
import com.syvonix.connect.view.FeedbackActivity
import com.syvonix.connect.view.RewardActivity

class RateUsCallback(private val activity: RewardActivity, private val threshold: Int) :
    RatingCallback {
    override fun onRate(rate: Int) {
        // The block that opens feedback with this rate is passed to l3 together with rate <
        // threshold.
        c.k.b.a.c.p.i.l3(rate < threshold) {
            FeedbackActivity.start(activity, rate)
        }
        activity.pendingVipReward = true
        // This flag is written on every rating, whatever its value.
        AppPrefs.editor().putBoolean("dd_r_us_a_d_y", true).apply()
        val signDayReward = c.k.b.a.c.p.i.A2(activity) as SignDayReward
        // 8 * 3600 = 28800, the same span added to the account's remaining time below.
        signDayReward.addReward(c.k.b.a.c.p.i.F2(8 * 3600L).toInt())
        (AccountManager.instance.account as AccountProvider).addRemainingTime(RemainingTimeState(8 * 3600L))
        TrackUtil.instance.trackEvent("rate_us", "reward")
    }

}
