/*
 * Handles the rating chosen in the rate dialog on the reward screen. A rating under the threshold
 * opens the feedback screen with that rating; every rating then marks a pending VIP reward, saves
 * a preference flag, and grants eight hours both as a sign-day reward and as remaining account
 * time, then logs a tracking event.
 */
package app.referral.ui

import app.account.AccountManager
import app.account.BaseAccount
import app.account.RemainingTimeState
import app.ratedialog.RateDialog
import app.util.AppPrefs
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.runIf
import app.vpn.task.SignDayReward
import com.syvonix.connect.view.FeedbackActivity
import com.syvonix.connect.view.RewardActivity

class RateUsCallback(private val activity: RewardActivity, private val threshold: Int) :
    RateDialog.RatingCallback {
    override fun onRated(rate: Int) {
        // A rating below threshold opens feedback with this rate.
        runIf(rate < threshold) {
            FeedbackActivity.startOthers(activity, rate)
        }
        activity.pendingVipReward = true
        AppPrefs.editor().putBoolean("dd_r_us_a_d_y", true).apply()
        // Both this reward and the remaining-time event below start from 8 * 3600 = 28800 seconds.
        SignDayReward.addReward(ViewUtils.convertDuration(8 * 3600L).toInt())
        (AccountManager.instance.account as BaseAccount).handleEvent(RemainingTimeState(8 * 3600L))
        TrackUtil.instance.trackEvent("rate_us", "reward")
    }

}
