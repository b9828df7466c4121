/*
 * Coordinates a rewarded-ad offer around one shared RewardListener. requestReward arms the
 * listener with a mode flag and a callback, and cancelReward disarms it and detaches it again.
 * Depending on the mode, a loaded ad runs the callback, or a click grants reward minutes as
 * remaining time. isRewardDue throttles offers using a flag and a timestamp kept in preferences,
 * which the companion helpers write.
 */
package app.vip.reward

import android.app.Activity
import app.account.AccountManager
import app.account.BaseAccount
import app.account.RemainingTimeState
import app.ads.AdManager
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads2.AdInfo
import app.hosts.Constant
import app.util.AppPrefs
import app.util.ToastUtil
import app.util.ViewUtils
import app.vpn.task.SignDayReward
import com.syvonix.connect.App
import com.syvonix.connect.R
import kotlin.math.abs

class RewardManager : Constant {
    /**
     * Value that VipRewardAction saves as the reward flag.
     */
    var rewardFlag = 0
    var rewarded = false
    val firstInterval = 3600 * 1000
    /**
     * Both intervals equal one hour in milliseconds, so the flag choice in isRewardDue does not
     * change the wait.
     */
    val doubleInterval = 3600 * 1000 * 1
    /**
     * Flag saved by ThenRewardAction; any nonzero flag selects doubleInterval.
     */
    val retryCount = 1
    /**
     * Hashed preference key under which the last reward time is stored.
     */
    val checkRewardKey = ViewUtils.md5("check_reward_before_dialog")

    private val callback = object : RewardListener {
        // shouldShow chooses between running onReward on load and granting minutes on click; armed
        // gates the click handler.
        var shouldShow = false
        var armed = false
        var onReward: () -> Unit = NoOpAction

        override fun onAdFailed(metadata: AdInfo, error: AdErrorCode) {

        }

        // In toast mode a loaded ad runs the stored callback; each load then disarms and detaches
        // through cancelReward.
        override fun onAdLoaded(metadata: AdInfo) {
            shouldShow.let { if (it) onReward() }
            cancelReward()
        }

        override fun onAdClosed(metadata: AdInfo) {}

        override fun onUserEarnedReward(metadata: AdInfo, ad: Boolean, error: AdErrorCode) {}

        // Clicks count only while armed; outside toast mode they add adRewardMinutes times 60
        // seconds, so 30 minutes become 1800 seconds.
        override fun onAdClicked(metadata: AdInfo) {
            if (!armed) return
            if (!shouldShow) {
                val signDay = SignDayReward.instance
                // The reward is in minutes; remaining time is kept in seconds.
                val accountEvent = RemainingTimeState(signDay.adRewardMinutes * 60)
                (AccountManager.instance.account as BaseAccount).handleEvent(accountEvent)
                val context = App.instance!!
                val reward = String.format(
                    context.getString(R.string.get_vip_time_tips_minutes),
                    signDay.adRewardMinutes
                )
                ToastUtil.instance.showToast(reward)
            } else {
                ToastUtil.instance.showToastRes(R.string.get_accelement_chance)
            }
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
            // 空实现
        }
    }

    /**
     * Cancels first so an earlier request's callback cannot fire, then arms the listener and
     * passes true for the reward placement.
     */
    fun requestReward(showToastOnAction: Boolean, onReward: () -> Unit) {
        cancelReward()
        callback.shouldShow = showToastOnAction
        callback.armed = true
        callback.onReward = onReward
        AdManager.showAdWithListener(AdManager.AdPlacement.REWARD_VIP, true, callback)
    }

    /**
     * Resets the armed state and callback, then passes false for the same placement and listener;
     * it also runs after each ad load.
     */
    fun cancelReward() {
        callback.armed = false
        callback.onReward = NoOpCallback
        AdManager.showAdWithListener(AdManager.AdPlacement.REWARD_VIP, false, callback)
    }

    object NoOpCallback : () -> Unit {
        override fun invoke() {
            // 空实现
        }
    }

    /**
     * True once more than the interval has passed since the saved time; abs also counts a clock
     * set backwards. With no saved time, the elapsed value is the full current time, so the first
     * check is due.
     */
    fun isRewardDue(): Boolean {
        val interval: Long = when (AppPrefs.instance.getInt("reward_flag_cc_t", 0, false)) {
            0 -> firstInterval.toLong()
            else -> doubleInterval.toLong()
        }
        val duration = System.currentTimeMillis() - AppPrefs.instance.getLong(checkRewardKey, 0.toLong(), false)
        return abs(duration) > interval
    }

    /** A reward offer is due (isRewardDue). */
    fun isRewardAvailable(): Boolean = isRewardDue()

    /**
     * Shows the ad for the connected placement in the given activity.
     */
    fun notifyConnected(activity: Activity) {
        AdManager.showAdInActivity(activity, AdManager.AdPlacement.CONNECTED)
    }

    companion object {
        /**
         * These write the flag and the time that isRewardDue reads back.
         */
        fun saveRewardFlag(manager: RewardManager, flag: Int) =
            AppPrefs.instance.edit(false).putInt("reward_flag_cc_t", flag).apply()

        fun saveRewardTime(manager: RewardManager, time: Long) =
            AppPrefs.instance.setLong(manager.checkRewardKey, time, false)
    }
}
