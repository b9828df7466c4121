/*
 * Holds the flags for the speed-feedback rounds and a main-looper Handler that schedules them.
 * startFeedBackTask, sendDelayed and retryLater only post messages, and SpeedMessageHandler does
 * the work.
 */
package app.util

import android.os.Handler
import android.os.Looper

/**
 * State of the speed-feedback rounds; the rounds run through SpeedMessageHandler on the main
 * looper: message feedBackMessage runs FeedBackSpeedTask, message 0 starts a round.
 */
object AppState {
    const val feedBackMessage = 1
    val instance get() = this
    /**
     * Created on first use, so nothing touches the main looper until a round is posted.
     */
    val handler by lazy { Handler(Looper.getMainLooper(), SpeedMessageHandler) }

    var profileSpeedFed = false
    var speedRecording = false
    var speedFeedbackSent = false
    var stopped = false
    var lastCheckTime = 0L
    /** Time between rounds in ms; 0 sends no further rounds. */
    var checkInterval = 0L

    fun startFeedBackTask() {
        handler.sendEmptyMessage(feedBackMessage)
    }

    /** Schedules the next round after checkInterval. */
    fun sendDelayed() {
        if (checkInterval > 0L) handler.sendEmptyMessageDelayed(0, checkInterval)
    }

    /** Starts a round again after the given minutes. */
    fun retryLater(minutes: Long) {
        // For example, 5 minutes posts message 0 after 300,000 ms.
        handler.sendEmptyMessageDelayed(0, minutes * 60_000L)
    }
}
