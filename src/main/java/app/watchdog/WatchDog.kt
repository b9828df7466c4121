/*
 * Holds the shared state of a periodic connectivity watchdog. This includes the running flag, the
 * URL list, the listeners, a generation counter, and the handlers for the main thread and a lazily
 * started worker thread. scheduleCheck queues message 2 for HeartbeatHandler on the worker.
 * stopWatch bumps the generation and clears the flag, which makes pending results stale.
 * WatchDogNotifier posts a notification that opens a configured activity.
 */
package app.watchdog

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.resources.R
import java.util.concurrent.atomic.AtomicInteger

object WatchDog {

    /** Whether the watch dog is running. */
    @Volatile
    var watching: Boolean = false

    var lastWatchTime = 0L

    /**
     * HeartbeatHandler reads the first three entries by index, so this list needs at least three.
     */
    val checkUrls = arrayListOf(
        "https://www.google.com/",
        "https://twitter.com",
        "https://www.facebook.com"
    )

    /**
     * Sent as the progress value by ListenerProgressTask.
     */
    var multiplier = 2.0

    val listeners: MutableList<WatchDogListener> = ArrayList()

    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each increment invalidates results from checks that started earlier, because
     * WatchDogNotifyTask compares against it.
     */
    val generation = AtomicInteger(1)

    /**
     * The thread starts on first access, which keeps the blocking network checks and sleeps off
     * the main thread.
     */
    val work: Handler by lazy {
        val thread = HandlerThread("watchdog")
        thread.start()
        Handler(thread.looper, HeartbeatHandler)
    }

    /**
     * The delay is passed straight to sendEmptyMessageDelayed, so it is in milliseconds. Pending
     * message 2 is removed first, so at most one check is queued.
     */
    fun scheduleCheck(delayMinute:Long, what:Int) {
        log("watch heart: $watching")
        work.removeMessages(2)
        work.sendEmptyMessageDelayed(what, delayMinute)
    }

    fun stopWatch() {
        // The generation is bumped before the flag is cleared, so a result already in flight is
        // discarded.
        val n = generation.incrementAndGet()
        log("stop watch: $watching - $n")
        work.removeMessages(2)
        watching = false
    }

    interface WatchDogListener {
        fun onProgress(running: Boolean, progress: Double)
        fun onResult(result: Boolean)
    }

    object WatchDogNotifier {

        /**
         * Must be assigned before show is called, or accessing it throws.
         */
        lateinit var showActivityClass: Class<*>

        @DrawableRes
        var iconRes: Int = 0

        fun show(context: Context, title: String, messageRes: Int) {
            val showIntent = Intent(context, this.showActivityClass)
            // An empty title falls back to the string resource title.
            val notificationTitle = title
                .takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.vpn_connect_error_notification_title)
            val builder = NotificationCompat.Builder(context, "watch_dog_channel_id")
                .setContentTitle(notificationTitle)
                .setContentText(context.getString(messageRes))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setSmallIcon(this.iconRes)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        showIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setChannelId("watch_dog_channel_id")
            val notificationManager =
                NotificationManagerCompat.from(context)

            // On API 26 and above, a notification needs an existing channel, so the channel is
            // created before notifying.
            if (Build.VERSION.SDK_INT >= 26) {
                val notificationChannel = NotificationChannel(
                    "watch_dog_channel_id",
                    "WatchDogLogger",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(notificationChannel)
            }

            // The fixed id 99 means each new notification replaces the previous one.
            notificationManager.notify(99, builder.build())
        }
    }

    fun log(msg: String) {
        // No-op: log output is not emitted.
    }
}
