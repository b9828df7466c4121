/*
 * Exposes the reward page's operations to JavaScript in a WebView: getData and getConfig return
 * JSON strings describing sign-in state and available tasks, while sign, finishPage and
 * executeTask forward work to the RewardActivity. The activity is held weakly, so a forwarding
 * call does nothing once it has been collected or destroyed. Sign and task work is posted to the
 * UI thread, because JavaScript interface methods are called on a WebView background thread.
 */
package app.referral.ui

import android.util.Log
import android.webkit.JavascriptInterface
import app.account.AccountManager
import app.hosts.Constant
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.util.AppPrefs
import app.util.LocaleUtil
import app.util.ServerTimeSync
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.ifFalse
import app.util.runIf
import app.vpn.service.RewardRepository
import app.vpn.task.SignDayReward
import com.syvonix.connect.view.RewardActivity
import java.lang.ref.WeakReference
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

class RewardJsBridge(
    var activityRef: WeakReference<RewardActivity>?,
    private val profile: TaskManager
) {

    @JavascriptInterface
    fun getData(): String {
        val profile = this.profile
        val obj = JSONObject()
        val plan = AccountManager.instance.account.plan
        obj.run {
            put("reward", ViewUtils.convertDuration(plan.getExpireTime()))
            put("sign", profile.config.signDay)
            put("lastSign", profile.config.lastSign)
            // When profile.flagged is false, currentTime is set to lastSign instead of the
            // synchronized server time.
            put(
                "currentTime",
                if (profile.flagged) ServerTimeSync.getCurrentServerTime() else profile.config.lastSign
            )
        }
        return obj.toString()
    }

    // 处理签到并发放奖励
    @JavascriptInterface
    fun sign(mode: Int, money: Int) {
        // SignLogMessage builds the text lazily, so it is only formatted when LogFlags.enabled is
        // set.
        val logLine = SignLogMessage(mode, money)
        if (LogFlags.enabled) {
            Log.d(
                "${LogFlags.tagPrefix}_GoogleAccount",
                TraceLog.format(logLine)
            )
        }
        // A collected activity ends the call here; the isDestroyed check then gates SignAction.
        val activity = activityRef?.get() ?: return
        activity.isDestroyed.ifFalse(SignAction(activity, mode, money))
    }

    // 返回app
    @JavascriptInterface
    fun finishPage() {
        val activity = activityRef?.get() ?: return
        activity.isDestroyed.ifFalse(FinishPageAction(activity))
    }

    @JavascriptInterface
    fun getConfig(): String {
        val profile = this.profile
        val task = JSONObject()
        val obj = JSONObject()
        obj.put("1", JSONObject(Collections.singletonMap("current", SignDayReward.getTodayTaskCount())))
        // game is 1 only when the stored r_w_g_op_t_m value is positive and the locale is Chinese;
        // tips is 1 until the share tips are marked read.
        val list = listOf(
            "game" to if (AppPrefs.instance.getLong("r_w_g_op_t_m", 0L, false) > 0 && LocaleUtil.isChinese()) 1 else 0,
            "env" to profile.env,
            "rewards" to JSONArray(SignDayReward.rewardAmounts.toList()),
            "taskInfo" to obj,
            "tips" to if (!ShareSettings.shareConfig.isTipsRead()) 1 else 0
        )
        val result = JSONObject(list.toMap())
        val taskIds = SignDayReward.taskTimes.toList()
        // Read once, then used both by the id 3 predicate and by every TaskJsonWriter.
        val isFlagged = AppPrefs.prefs().getBoolean("dd_r_us_a_d_y", false)
        // Candidates are visited in this fixed list order, with the id 2 task built here from
        // TaskManager.idCounter.
        for (taskType in listOf(
            TaskManager.Task.TASK_ID4,
            TaskManager.Task.TASK_ID1,
            TaskManager.Task(2L, TaskManager.idCounter),
            TaskManager.Task.TASK_ID3
        )) {
            val taskId = taskType.id
            // Tasks whose id is not in SignDayReward.taskTimes get no entry in task.
            if (taskIds.contains(taskId)) {
                // Id 3 shows only while the dd_r_us_a_d_y flag is unset; id 4 needs the version
                // check skipped or the app version not above the game version, plus a Chinese
                // locale and no reward yet today; id 1 needs today's count below the limit, e.g. 2
                // of 3 passes and 3 of 3 fails.
                val predicate = when (taskId) {
                    3L -> !isFlagged
                    4L -> (ShareSettings.shareConfig.skipVersionCheck() ||
                            Constant.getVersionCode() <= SignDayReward.getGameVersion()) &&
                            LocaleUtil.isChinese() && !SignDayReward.isRewardedToday()
                    1L -> SignDayReward.getTodayTaskCount() < RewardRepository.getLimit()
                    else -> true
                }

                // All writers share the one task object, so each passing task adds its entry to
                // it.
                runIf(predicate, TaskJsonWriter(taskType, profile, taskIds, isFlagged, false, task))
            }
        }
        result.put("task", task)
        return result.toString()
    }

    // 执行任务
    @JavascriptInterface
    fun executeTask(id: String, i1: Int) {
        // Uses the same weak-reference and destroyed guard as sign.
        val activity = activityRef?.get() ?: return
        activity.isDestroyed.ifFalse(ExecuteTaskAction(activity, id, i1))
    }

    @JavascriptInterface
    fun tracker(tag: String) {
        // An empty tag sends no event.
        if (tag.length > 0) TrackUtil.instance.trackEvent(tag, "")
    }

    private class SignLogMessage(val i1: Int, val i2: Int) : (() -> String) {
        override fun invoke(): String {
            return "receive sign: $i1 - $i2 - "
        }
    }

    /**
     * Logs the request, then posts RewardSignTask to the UI thread, where the reward is applied.
     */
    private class SignAction(val activity: RewardActivity, val i1: Int, val i2: Int) : (() -> Unit) {
        override fun invoke() {
            val logLine = ReceiveSignLogger(activity, i1, i2)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_RewardActivity", TraceLog.format(logLine))
            }
            activity.runOnUiThread(RewardSignTask(activity, i1, i2))
        }
    }

    private class FinishPageAction(val activity: RewardActivity) : (() -> Unit) {
        override fun invoke() {
            activity.finish()
        }
    }

    /**
     * Works like SignAction but posts RewardDelayedRunnable with the task id; i1 is only logged.
     */
    private class ExecuteTaskAction(val activity: RewardActivity, val id: String, val i1: Int) : (() -> Unit) {
        override fun invoke() {
            val logLine = TaskLogMessage(id, i1)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_RewardActivity", TraceLog.format(logLine))
            }
            activity.runOnUiThread(RewardDelayedRunnable(activity, id))
        }
    }
}
