/*
 * Repeats a reward-ad tip toast every three seconds, holding the activity only weakly. It runs
 * until running is false or the activity is gone or destroyed.
 */
package app.referral.ui

import android.app.Activity
import android.os.Handler
import android.os.Message
import app.util.ToastUtil
import com.syvonix.connect.R
import java.lang.ref.WeakReference

// 倒计时 Handler：8 秒后转入 "即将奖励"分支
class RewardCountdownHandler(activity: Activity) : Handler() {
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    var running = false
    private var endTime: Long = 0L

    fun startCountdown(delay: Long = 0) {
        running = true
        // endTime marks when the first tip is due; the tip text compares the current time against
        // it.
        endTime = System.currentTimeMillis() + delay
        if (delay > 0) {
            sendEmptyMessageDelayed(0, delay)
        } else {
            showComingTip()
        }
    }

    fun showComingTip() {
        // E.g. startCountdown(5000) at t=0 sets endTime 5000. The tips at 5000, 8000 and 11000
        // show the plain text, and the one at 14000 (9000 ms past) shows the reward text.
        val resId = if ((System.currentTimeMillis() - endTime) >= 8 * 1000) {
            R.string.reward_ad_is_coming_reward
        } else {
            R.string.reward_ad_is_coming
        }
        activityRef.get() ?: return
        ToastUtil.instance.showToastRes(resId)
        sendEmptyMessageDelayed(0, 3 * 1000L)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val act = activityRef.get() ?: return
        val isDestroyed = act.isDestroyed
        // Clearing running is the way to end the loop while the activity is alive.
        if (!running || isDestroyed) return
        showComingTip()
    }
}
