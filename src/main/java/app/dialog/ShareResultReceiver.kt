/*
 * Broadcast receiver that, for any intent it gets, logs it when logging is on and then tries to
 * grant a share reward. A reward is granted only while today's task count is below a daily cap of
 * 10 for a premium share config and 3 otherwise. Granting stores an increased task count and the
 * current time, adds a reward, sends a remaining-time event to the account and posts the
 * TaskCounter count on EventBus.
 */
package app.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.account.AccountManager
import app.account.BaseAccount
import app.account.RemainingTimeState
import app.util.ViewUtils
import app.hosts.Constant
import app.log.LogFlags
import app.log.TraceLog
import app.model.CountHolder
import app.share.ShareSettings
import app.util.AppPrefs
import app.vpn.task.SignDayReward
import org.greenrobot.eventbus.EventBus

class ShareResultReceiver : BroadcastReceiver(), Constant {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The text is wrapped in a lambda and is only built when TraceLog.format runs, which
        // happens only when logging is enabled.
        val message = { "share success: $intent" }
        if (LogFlags.enabled) {
            val tag = LogFlags.tagPrefix + "_" + "ShareUtil"
            val content = TraceLog.format(message)
            Log.d(tag, content)
        }
        doReward()
    }


    private fun doReward(){
        var isReduce = false
        val signDeductionTask = SignDayReward.instance
        val todayTaskCount = signDeductionTask.getTodayTaskCount()
        // With a premium config and 9 tasks done today a reward is granted; at 10 it is skipped,
        // and with a non-premium config the cutoff is 3.
        val maxTodayTaskCount = if (ShareSettings.shareConfig.isPremium()) 10 else 3
        if (todayTaskCount < maxTodayTaskCount) {
            val taskNum = signDeductionTask.getTaskNum(1L).run { this + 1 }
            AppPrefs.putInt("task_num_1", taskNum, false)
            AppPrefs.putLong("task_time_1", System.currentTimeMillis(), false)
            signDeductionTask.addReward(ViewUtils.convertDuration(600L).toInt())
            isReduce = true
        }
        if (isReduce) {
            // 10 * 60 gives 600, the same number passed to convertDuration for addReward above.
            val state = RemainingTimeState(10L * 60L)
            (AccountManager.getInstance().account as BaseAccount).handleEvent(state)
            // TaskCounter.count is posted as it stands; nothing in this method changes it.
            EventBus.getDefault().post(CountHolder(TaskCounter.count))
        }
    }

}
