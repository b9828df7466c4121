/*
 * Handler callback for the intro screen that logs each message's what value. It navigates to the
 * main screen the first time any message arrives.
 */
package app.referral.ui

import android.os.Handler
import android.os.Message
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import com.syvonix.connect.view.IntroActivity

class SplashHandlerCallback(private val outer: IntroActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val logger: () -> String = EnterMainLogger(msg)
        if (LogFlags.enabled) {
            Log.d(LogFlags.tagPrefix + '_' + "SPLASH_ACT", TraceLog.format(logger))
        }

        // isStarted makes navigation happen once, even if several messages are delivered.
        if (!outer.isStarted) {
            outer.isStarted = true
            outer.navigateToMain()
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is
        // skipped.
        return true
    }

    class EnterMainLogger(private val msg: Message) : () -> String {
        override fun invoke(): String = "enter main with model:  " + msg.what
    }
}
