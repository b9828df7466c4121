/*
 * Applies remotely fetched configuration once the fetch task completes. On success it reads four
 * values from ConfigManager.getConfig2() in turn: the channel's traffic limit, the channel's sign
 * reward, the common reward and the feedback config. Each value is handed to its consumer. On
 * failure it only logs. The traffic limit is parsed into a TrafficContainer, copied into the
 * shared UserTrafficConfig instance and persisted under the same key that instance loads its
 * container from. Parse failures in the first two sections are swallowed, so the later sections
 * still run.
 */
package app.vpn.task

import android.util.Log
import app.util.AppPrefs
import app.log.LogFlags
import app.log.TraceLog
import app.core.CommonApp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import org.json.JSONObject

object ConfigTask2 : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val limitConfig = ConfigManager.getConfig2()
            val trafficLimit: String = limitConfig.getString("traffic_limit_" + CommonApp.channel)
            UserTrafficConfig.instance.also {
                try {
                    // Gson yields null for an empty string, so an absent key leaves the current
                    // container and the stored strategy untouched.
                    val result: UserTrafficConfig.TrafficContainer? =
                        Gson().fromJson(trafficLimit, UserTrafficConfig.TrafficContainer::class.java)
                    if (result !== null) {
                        // Both arrays are replaced on the existing container object, because the
                        // container's setter is private and the container itself cannot be
                        // swapped.
                        it.container.volumeRecords = result.volumeRecords
                        it.container.countRecords = result.countRecords
                        // The parsed object is re-serialised rather than stored as the raw string,
                        // so the stored form keeps only the v and n fields that TrafficContainer
                        // declares.
                        val result2: String = Gson().toJson(result)
                        AppPrefs.putString(
                            "traffic_limit_strategy_" + CommonApp.channel,
                            result2,
                            true
                        )
                        // Setting configChanged makes UserTrafficConfig.requestTrafficCheck go
                        // straight to a full check instead of taking the same-day shortcut.
                        it.configChanged = true
                    }
                } catch (e: Exception) {
                }
            }
            if (LogFlags.enabled) {
                Log.d(
                    LogFlags.tagPrefix + '_' + "ConfigTask",
                    TraceLog.format { "traffic limit config: $trafficLimit" }
                )
            }


            val rewardConfig = ConfigManager.getConfig2()
            val reward: String = rewardConfig.getString("reward_" + CommonApp.channel)
            if (LogFlags.enabled) {
                Log.d(
                    LogFlags.tagPrefix + '_' + "ConfigTask",
                    TraceLog.format { "sign reward, reward: $reward" }
                )
            }
            val signDay = SignDayReward.instance
            SignDayReward.instance.also {
                if (LogFlags.enabled) {
                    Log.d(
                        LogFlags.tagPrefix + '_' + "SignDayTask",
                        TraceLog.format { "Parse sign reward config finish, content: $reward" }
                    )
                }
                // 解析 json
                try {
                    // An empty reward string skips the write, keeping the previously stored game
                    // version.
                    if (reward.isNotEmpty()) {
                        // game_v falls back to the current game version when absent. Malformed
                        // JSON leaves the stored value unchanged.
                        val optInt = JSONObject(reward).optInt("game_v", signDay.getGameVersion())
                        AppPrefs.putInt(SignDayReward.GAME_VERSION, optInt, false)
                    }
                } catch (e: Exception) {}
            }

            val commonConfig = ConfigManager.getConfig2()
            val rewardCommon: String = commonConfig.getString("reward_common")
            val commonSignDay = SignDayReward.instance
            if (LogFlags.enabled) {
                Log.d(
                    LogFlags.tagPrefix + '_' + "SignDayTask",
                    TraceLog.format { "Parse sign reward config finish, content: $rewardCommon" }
                )
            }
            // The common reward is stored before loadConfig is called. An empty value leaves the
            // stored config untouched and skips loadConfig.
            if (rewardCommon.isNotEmpty()) {
                AppPrefs.putString(SignDayReward.rewardConfigKey, rewardCommon, false)
                commonSignDay.loadConfig()
            }


            val feedBackConfig: String = ConfigManager.getConfig2().getString("feed_back_config")
            // Unlike the other sections, the feedback config is passed on even when empty, with no
            // guard or catch around it.
            ConfigManager.instance.applyIntervalConfig(feedBackConfig)
        }  else {
            // A failed fetch changes no stored or in-memory config; only the exception message is
            // logged.
            if (LogFlags.enabled) {
                Log.d(
                    LogFlags.tagPrefix + '_' + "ConfigTask",
                    TraceLog.format { "ConfigTask remote check error: " + task.exception?.message }
                )
            }
        }
    }
}
