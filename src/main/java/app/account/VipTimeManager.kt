/*
 * Counts down a stored remaining-time amount and reacts when it runs out. The constructor restores
 * the amount from preferences and migrates a legacy stored value once. startCountdown then arms a
 * 30-second message on a main-thread Handler whose TimerCallback is bound to this manager. Each
 * tick call subtracts the real time elapsed since the previous tick and saves the amount only
 * after it has fallen by more than 40. On expiry it broadcasts GRADE_CHANGE and STOP_VPN, posts a
 * notification and stores zero.
 */
package app.account

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.log.LogFlags
import app.log.TraceLog
import app.util.IntentEntry
import app.util.PrefsStore
import app.util.ViewUtils
import app.util.toTimeUnits

class VipTimeManager {
    /**
     * In-memory remaining time; every constructor branch assigns it, and tick lowers it, setting
     * it to 0 on expiry.
     */
    var remainingTime: Long
    /**
     * Created on first use; the main looper means TimerCallback handles message 1 on the main
     * thread.
     */
    val handler: Handler by lazy {
        Handler(
            Looper.getMainLooper(), TimerCallback(this)
        )
    }
    /**
     * tick leaves all state untouched while this is false.
     */
    var isRunning = false
    /**
     * Real-time clock reading of the last tick; startCountdown resets it so time before the start
     * is not deducted.
     */
    var lastTickTime: Long = SystemClock.elapsedRealtime()
    /**
     * Last value written by saveTime or loaded at construction; tick measures its write threshold
     * from it.
     */
    var lastRemaining: Long

    /**
     * The current key wins if positive; otherwise a positive legacy value is copied to the current
     * key and the legacy long is removed. Example: current -1, legacy 500 gives saved 500, legacy
     * dropped, remaining 500. With neither, remaining stays the stored value, -1 when absent. The
     * legacy string is only logged.
     */
    init {
        val t = loadTime()
        val oldUser = PrefsStore.getString("l_t_k_m_e_s_s_s_s_s", "", false)
        val oldTime = PrefsStore.getLong("l_t_k_m_e_s_s_s_s", -1L, false)
        val storedLog = UpgradeTimeLog(t, oldUser, oldTime)
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_GoogleAccount"
            val logMessage = TraceLog.format(storedLog)
            Log.d(tag, logMessage)
        }
        if (t > 0) {
            lastRemaining = t
            remainingTime = lastRemaining
        } else if (oldTime > 0) {
            saveTime(oldTime)
            PrefsStore.remove("l_t_k_m_e_s_s_s_s", false)
            lastRemaining = loadTime()
            remainingTime = lastRemaining
        } else {
            lastRemaining = loadTime()
            remainingTime = lastRemaining
        }
        val remainingLog = UpgradeTimeAfterLog(this)
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_GoogleAccount"
            val logMessage = TraceLog.format(remainingLog)
            Log.d(tag, logMessage)
        }
    }

    fun startCountdown() {
        isRunning = true
        lastTickTime = SystemClock.elapsedRealtime()
        // Dropping any pending message 1 keeps a single scheduled timer, due 30 s after the latest
        // call.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 30000L)
    }

    /**
     * Returns -1 when nothing is stored under timeKey.
     */
    fun loadTime(): Long =
        PrefsStore.getLong(timeKey, -1L, false)

    /**
     * Also moves lastRemaining, resetting the baseline for tick's 40-unit write threshold.
     */
    fun saveTime(time: Long) {
        lastRemaining = time
        PrefsStore.putLong(timeKey, time, false)
    }

    /**
     * Returns the remaining time clamped to at least 0; when not running or already at or below 0,
     * only the clamp happens, so nothing stored (-1) returns 0.
     */
    fun tick(): Long {
        val notifyType = AccountEvent.GRADE_CHANGE
        return also {
            val oldTime = remainingTime
            if (isRunning && oldTime > 0) {
                val nowTime = SystemClock.elapsedRealtime()
                // Elapsed milliseconds since the last tick, converted by toTimeUnits before being
                // subtracted.
                val delta = (nowTime - lastTickTime).toTimeUnits()
                remainingTime -= delta
                lastTickTime = nowTime
                val min = 1L
                val max = 20L
                // Values 1..20 also count as expired. Example: 100 minus delta 85 gives 15, which
                // is zeroed, saved and GRADE_CHANGE sent; 100 minus 50 gives 50 and needChange
                // false.
                val needChange = if (remainingTime !in min..max) {
                    // oldTime > 0 already holds here, so this fires when the amount crosses to
                    // zero or below; the 0 is stored later in the needChange block.
                    if (oldTime > 0 && remainingTime <= 0) {
                        val logMessage = LogTimeChange(1, oldTime, this)
                        if (LogFlags.enabled) {
                            val tag = "${LogFlags.tagPrefix}_GoogleAccount"
                            val logText = TraceLog.format(logMessage)
                            Log.d(tag, logText)
                        }
                        val account = AccountManager.getInstance()
                        account.notifyEvent(notifyType)
                        remainingTime = 0L
                        true
                    } else {
                        false
                    }
                } else {
                    remainingTime = 0L
                    saveTime(0L)
                    val logMessage = LogTimeChange(0, oldTime, this)
                    if (LogFlags.enabled) {
                        val tag = "${LogFlags.tagPrefix}_GoogleAccount"
                        val logText = TraceLog.format(logMessage)
                        Log.d(tag, logText)
                    }
                    val account = AccountManager.getInstance()
                    account.notifyEvent(notifyType)
                    true
                }
                // Saves only after a drop of more than 40 since the last save. Example:
                // lastRemaining 1000, now 950, so it is saved and the baseline becomes 950; at 980
                // nothing is written.
                if (remainingTime > 0 && lastRemaining - remainingTime > 40) {
                    saveTime(remainingTime)
                }
                if (needChange) {
                    // STOP_VPN's listener (AppServices) stops the VPN.
                    AccountManager.getInstance().notifyEvent(AccountEvent.STOP_VPN)
                    // Reserve a notification id for the channel: one above the highest id in use, 101 at first
                    if (!IntentEntry.registry.containsKey("vip_time_notification_channel")) {
                        val ids = IntentEntry.registry
                        val maxId = ids.values.maxOrNull()
                        ids["vip_time_notification_channel"] = (maxId ?: 100) + 1
                    }
                    val notificationId = IntentEntry.registry["vip_time_notification_channel"]!!
                    // Class.forName resolves the launch activity by name at runtime and throws if
                    // the class is absent.
                    val mainIntent = Intent(
                        AccountManager.getInstance().context,
                        Class.forName("com.syvonix.connect.view.MainActivity")
                    )
                    val entry = IntentEntry(
                        "vip_time_notification_channel", notificationId,
                        "vip_time_notification", app.R.drawable.ic_launcher_splash, R.string.vpn_vip_end_title, -1, mainIntent
                    )
                    // AccountManager must hold a context by now, or the !! throws.
                    val context = AccountManager.getInstance().context!!
                    // Without an intent the notification gets no content intent; FLAG_IMMUTABLE
                    // stops receivers from altering the wrapped intent.
                    val contentIntent = entry.intent?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) }
                    val builder = NotificationCompat.Builder(context, entry.channelId)
                    builder.setContentTitle(context.getString(entry.titleRes))
                    builder.setDefaults(Notification.DEFAULT_ALL)
                    builder.setAutoCancel(true)
                    builder.setSmallIcon(entry.iconRes)
                    builder.setContentIntent(contentIntent)
                    builder.setChannelId(entry.channelId)
                    if (entry.contentRes > 0) {
                        builder.setContentText(context.getString(entry.contentRes))
                    }
                    val manager = NotificationManagerCompat.from(context)
                    // NotificationChannel exists only from API 26, so older devices skip creating
                    // it.
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channel = NotificationChannel(entry.channelId, entry.channelName, 3)
                        manager.createNotificationChannel(channel)
                    }
                    manager.notify(entry.notificationId, builder.build())
                    // Zeroing and saving again means the next tick sees 0 and skips this whole
                    // block, so the notification is not repeated.
                    remainingTime = 0L
                    saveTime(0L)
                }
            }
        }.remainingTime.coerceAtLeast(0L)
    }

    /**
     * Builds log text lazily for TraceLog.format: type 0 is the 1..20 zeroing path, type 1 the
     * drop to zero or below; owner must be a VipTimeManager, and any other type throws.
     */
    class LogTimeChange(
        private val type: Int,
        private val time: Long,
        private val owner: Any
    ): () -> String {
        override fun invoke(): String {
            return when (type) {
                0 -> "local time change and notify grade change: " + time + " - " + (owner as VipTimeManager).remainingTime
                1 -> "local time change and notify grade change: " + time + " - " + (owner as VipTimeManager).remainingTime
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Preference key for the remaining time, computed once by ViewUtils.md5 from a fixed
         * string.
         */
        @JvmField
        val timeKey: String = ViewUtils.md5("g_acc_time_v_5_4")
    }
}
