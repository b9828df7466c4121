/*
 * Ignores its Int argument and, when logging is enabled, debug-logs the launch-check failure
 * message under the splash tag.
 */
package app.referral.ui

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object SplashIntLogger : (Int) -> Unit {
    override fun invoke(unused: Int) {
        if (LogFlags.enabled) {
            Log.d(LogFlags.tagPrefix + '_' + "SPLASH_ACT", TraceLog.format(LaunchCheckFailed))
        }
    }
}
