/*
 * Keeps the daily sign-in reward settings and state in one singleton and stores the reward total
 * in Firestore. Local preferences hold the game version, the last reward and task timestamps, and
 * the task counts. loadConfig can replace the task times, reward amounts and ad reward from a
 * stored JSON string. addReward changes the in-memory total and passes it to saveRewardData, which
 * adds the lazily built document path and merges the map into the reward collection.
 */
package app.vpn.task

import app.util.AppPrefs
import app.util.toDigest
import app.vpn.service.RewardRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

object SignDayReward: RewardRepository {
    val instance get() = this

    /**
     * Resolved once on first use, so the version-specific key stays fixed for the process.
     */
    internal val GAME_VERSION: String by lazy(ConfigKeyProvider.versionProvider)
    internal var rewardConfigKey = "reward_cfg_info"
    internal var totalReward = RewardRepository.Reward(0, 0, 0, 0, 0, 0)
    var taskTimes = listOf(1L, 2L, 3L, 4L)
    var rewardAmounts = listOf(60, 80, 100, 60, 80, 100, 200)
    var adReward = 20L
    private val cacheKey = "csh_rwd".toDigest()
    val path: String by lazy(ConfigKeyProvider.codeProvider)
    var initialized = false
    fun getGameVersion(): Int {
        // Returns 1 when nothing is stored under the key.
        return AppPrefs.getInt(GAME_VERSION, 1, false)
    }
    override fun isRewardedToday(): Boolean {
        val lastRewardTime = AppPrefs.getLong("r_w_g_op_t_m", 0, false)
        val now = System.currentTimeMillis()
        val lastRewardDate = Date(lastRewardTime)
        val currentDate = Date(now)

        val lastRewardCalendar = Calendar.getInstance().apply { time = lastRewardDate }
        val currentCalendar = Calendar.getInstance().apply { time = currentDate }

        // Compares year and day of year in the default time zone. With no stored time, the default
        // 0 falls on the epoch date, so the result is false.
        return lastRewardCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                lastRewardCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)
    }
    fun loadConfig() {
        val configJson = AppPrefs.getString(rewardConfigKey, "", false)
        var tempTaskTimes = listOf<Long>()
        var tempRewardAmounts = listOf<Int>()
        var tempAdReward = -1L

        // An empty string leaves all three settings unchanged. If parsing throws, any temporaries
        // that were already filled are still applied below.
        if (configJson.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(configJson)
                val taskTimesJson = jsonObject.optJSONArray("task")
                val rewardAmountsJson = jsonObject.optJSONArray("s_reward")

                tempTaskTimes = buildList {
                    val length = taskTimesJson?.length() ?: 0
                    // A non-numeric entry becomes 0 rather than being dropped.
                    for (i in 0 until length) add(taskTimesJson?.optLong(i) ?: 0L)
                }
                tempRewardAmounts = buildList {
                    val length = rewardAmountsJson?.length() ?: 0
                    for (i in 0 until length) add(rewardAmountsJson?.optInt(i) ?: 0)
                }
                tempAdReward = jsonObject.optLong("ad_reward", -1)

            } catch (e: Exception) {
                // 配置解析失败时沿用当前值
            }
        }

        if (tempTaskTimes.isNotEmpty()) {
            taskTimes = tempTaskTimes
        }

        if (tempRewardAmounts.isNotEmpty()) {
            rewardAmounts = tempRewardAmounts
        }

        // Only a positive value replaces adReward, so a missing key (-1) or 0 keeps the current
        // value. For example, {"task":[1,5],"ad_reward":0} sets taskTimes to [1,5] and changes
        // nothing else.
        if (tempAdReward > 0) {
            adReward = tempAdReward
        }
    }
    fun getTaskNum(taskId: Long): Int {
        return AppPrefs.getInt("task_num_$taskId", 0, false)
    }
    fun saveRewardData(data: Map<String, Any?>) {
        // The caller's map is copied, so the pck entry never reaches it, and the success log shows
        // the data without it.
        val dataCopy = data.toMutableMap().apply {
            this["pck"] = path
        }

        // set() with merge writes only the fields in dataCopy and keeps the document's other fields.
        FirebaseFirestore.getInstance().collection("reward").document(path).set(dataCopy, SetOptions.merge())
            .addOnCompleteListener(NoOpCompleteListener)
            .addOnSuccessListener(SuccessLogListener(data))
            .addOnFailureListener(FailureLogListener)
    }
    override fun addReward(amount: Int) {
        totalReward.allReward += amount
        // The merge overwrites the remote allReward with the local total. For example, a total of
        // 100 plus 60 writes 160.
        val updateMap: Map<String, Any?> = mapOf("allReward" to totalReward.allReward)
        saveRewardData(updateMap)
    }
    override fun getTodayTaskCount(): Int {
        val lastRewardTime = AppPrefs.getLong("task_time_1", 0, false)
        val now = System.currentTimeMillis()
        val lastRewardCalendar = Calendar.getInstance().apply { time = Date(lastRewardTime) }
        val currentCalendar = Calendar.getInstance().apply { time = Date(now) }

        val isToday = lastRewardCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                lastRewardCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)
        // A count from an earlier day reads as 0 here but stays stored.
        return if (isToday) getTaskNum(1) else 0
    }

    /** Minutes of VIP time one watched reward ad gives. */
    val adRewardMinutes: Long get() = adReward
}
