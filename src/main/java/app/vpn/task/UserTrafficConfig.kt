/*
 * Holds the per-channel traffic limit strategy and decides whether a traffic check must run before
 * callers get a Boolean answer. requestTrafficCheck filters requests using configChanged, flag and
 * a stored low-speed timestamp. checkTrafficLimit then runs on the main thread and finds the
 * largest day with positive volume. It either answers true at once or queues the callback and
 * hands off to TrafficSumRunner or TrafficLimitPendingLog. Queued callbacks share one list and are
 * released by postCheck, which invokes each with the result and empties the list.
 */
package app.vpn.task

import app.util.AppPrefs
import app.hosts.Constant
import app.core.CommonApp
import app.util.AppExecutor
import app.util.DebugLog
import app.util.ifElse
import app.util.ifTrue
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

class UserTrafficConfig : Constant {
    /**
     * A nonzero flag enables the same-day shortcut in requestTrafficCheck; at 0 every request is
     * checked.
     */
    var flag: Int = 0
    var busy: Boolean = false
    var isReady: Boolean = false
    /**
     * ConfigTask2 sets this after storing a new strategy. While it is true, every request goes
     * straight to checkTrafficLimit.
     */
    var configChanged = false
    val callbacks: MutableList<(Boolean) -> Unit> = ArrayList()


    fun checkTrafficLimit(useVolumeRecords: Boolean, callback: (Boolean) -> Unit) {
        AppExecutor.runOnMainThread {
            val trafficRecords = if (useVolumeRecords) this.container.volumeRecords else this.container.countRecords
            var maxDay = 0
            // Example: records (t 7, v 100.0), (t 30, v 0.0) and (t 3, v 5.0) give maxDay 7, since
            // day 30 has no positive volume.
            trafficRecords.forEach { trafficRecord ->
                (trafficRecord.volume > 0).ifTrue {
                    maxDay = Math.max(maxDay, trafficRecord.day)
                }
            }
            // No positive-volume record means the callback gets true immediately and is never
            // queued.
            if (maxDay <= 0) {
                callback.invoke(true)
                DebugLog.logDebug(TAG, "checkTrafficLimit abandon with maxDay :   $maxDay")
                return@runOnMainThread
            }
            // Queued callbacks are answered later through postCheck, not here.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
            // Kotlin evaluates arguments eagerly, so both the runner and the pending log are
            // constructed before ifElse runs; !busy is the condition.
            ifElse(!busy, TrafficSumRunner(TrafficRunnerParent(this, useVolumeRecords), maxDay), TrafficLimitPendingLog(this))
        }
    }

    fun requestTrafficCheck(useVolumeRecords: Boolean, callback: (Boolean) -> Unit) {
        if (this.configChanged) {
            DebugLog.logDebug(TAG , "checkTrafficLimit for config changed ")
            this.checkTrafficLimit(useVolumeRecords, callback)

            return
        }
        if (this.flag == 0) {
            this.checkTrafficLimit(useVolumeRecords, callback)
        } else {
            // Compares today with the stored low-speed time by year and day of year. The default
            // 0L falls in 1970, so a missing timestamp counts as a different day.
            val currentTimeMillis = System.currentTimeMillis()
            val lowSpeedTime = AppPrefs.getLong("config_traffic_low_speed_" + CommonApp.channel, 0L, true)
            val date1 = Date(currentTimeMillis)
            val date2 = Date(lowSpeedTime)
            val calendar1 = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            calendar1.time = date1
            calendar2.time = date2
            if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)) {
                DebugLog.logDebug(TAG, "checkTrafficLimit abandon with flag :   " + this.flag)
                // This shortcut answers on the caller's thread, whereas checkTrafficLimit answers
                // inside runOnMainThread.
                callback.invoke(true)
            } else {
                DebugLog.logDebug(TAG , "checkTrafficLimit for is not same day")
                this.checkTrafficLimit(useVolumeRecords, callback)
            }
        }
    }


    companion object {
        const val TAG = "UserTrafficConfig"
        val instance: UserTrafficConfig by lazy(UserTrafficConfigFactory)
        private val UNLIMIT by lazy(DefaultContainerFactory)
        fun postCheck(config: UserTrafficConfig, result: Boolean) {
            AppExecutor.runOnMainThread(NotifyListenersAction(config, result))
        }
    }
    private object UserTrafficConfigFactory : () -> UserTrafficConfig {
        override fun invoke(): UserTrafficConfig = UserTrafficConfig()
    }

    internal class NotifyListenersAction(
        private val config: UserTrafficConfig,
        private val result: Boolean
    ) : () -> kotlin.Unit {
        override fun invoke() {
            val iterator = config.callbacks.iterator()
            while (iterator.hasNext()) {
                (iterator.next() as kotlin.jvm.functions.Function1<Any?, Unit>).invoke(result)
                iterator.remove()
            }
        }
    }
    class TrafficContainer {
        /**
         * Serialised as {"v":[...],"n":[...]}, the shape ConfigTask2 parses and stores back.
         */
        @SerializedName("v")
        var volumeRecords: Array<TrafficRecord> = emptyArray()
        @SerializedName("n")
        var countRecords: Array<TrafficRecord> = emptyArray()
    }

    class TrafficRecord {
        /**
         * A record {"t":7,"v":100.0} means day 7 with volume 100.0.
         */
        @SerializedName("t")
        var day: Int = 0
        @SerializedName("v")
        var volume = 0.0
    }

    // Stored strategy for the current channel, or the unlimited default when missing or unreadable
    var container: TrafficContainer = try {
        Gson().fromJson(
            AppPrefs.getString("traffic_limit_strategy_" + CommonApp.channel, "", true),
            TrafficContainer::class.java
        )
    } catch (e: Exception) {
        // UNLIMIT is a single lazily built object, so a fallback container is that instance and
        // ConfigTask2's array writes change it too.
        UNLIMIT
    }
        private set


    private object DefaultContainerFactory : () -> TrafficContainer {
        override fun invoke(): TrafficContainer = TrafficContainer().apply {
            TrafficRecord().let {
                // Day -1 and volume -1.0 fail the positive-volume test, so checks report true
                // without queuing; both arrays share this one record.
                it.day = -1
                it.volume = -1.0
                volumeRecords = arrayOf(it)
                countRecords = arrayOf(it)
            }
        }

    }

}
