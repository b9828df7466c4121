/*
 * Fetches the server's Unix time, then derives the current server time from the elapsed-realtime
 * clock. TimeSyncCallback stores the server seconds together with the wall-clock and
 * elapsed-realtime values taken at that moment. isTimeSynced trusts those values only while both
 * clocks have advanced alike.
 */
package app.util

import android.os.SystemClock
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.vpn.task.ConfigManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

object ServerTimeSync {

    private val okHttp: OkHttpClient by lazy(OkHttpFactory)

    private val timeUrl: String get() = ConfigManager.defaultHostUrl("/api/timezone/Asia/Shanghai")
    var synced = false

    fun getCurrentServerTime(): Long {
        if (isTimeSynced()) {
            // Converts seconds to milliseconds and adds the time elapsed since the sync. For
            // example, server 1,700,000,000 s, a stored elapse of 50,000 ms and a current elapse
            // of 80,000 ms give 1,700,000,030,000.
            val serverTimeStamp = getServerTimeStamp() * 1000
            return serverTimeStamp + SystemClock.elapsedRealtime() - store.getLong("elapse_time_stamp", 0L, false)
        }
        return 0
    }

    fun getServerTimeStamp(): Long {
        return store.getLong("server_time_stamp", 0L, false)
    }

    // Synced while a server time is stored and wall clock and elapsed time drifted apart by under a minute
    fun isTimeSynced(): Boolean {
        val systemTimeDif = System.currentTimeMillis() - store.getLong(
            "system_time_stamp", 0L, false)
        val elapseTimeDif = SystemClock.elapsedRealtime() - store.getLong(
            "elapse_time_stamp", 0L, false)
        // Example: if both values were stored ten minutes ago, the differences are 600,000 and
        // 600,000 and the check passes. If the wall clock was then moved 2 minutes ahead, they are
        // 720,000 and 600,000, a gap of 120,000, so the check fails. The result is also written to
        // synced.
        return (getServerTimeStamp() > 0 && abs(abs(systemTimeDif) - abs(elapseTimeDif)) < 60000).also {
            synced = it
        }
    }

    fun logTimes() {
        val serverTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(ServerTimeSync.getServerTimeStamp() * 1000))

        val localTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(store.getLong("system_time_stamp", 0L, false)))

        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ServerTime", TraceLog.format(ServerTimeMessage(serverTime, localTime)))
        }
    }

    /**
     * Runs asynchronously; the callback runs on an OkHttp worker thread.
     */
    fun fetchServerTime(callback: (Boolean) -> Unit) {
        okHttp.newCall(Request.Builder().url(timeUrl).get().build())

            .enqueue(TimeSyncCallback(callback))
    }
}
