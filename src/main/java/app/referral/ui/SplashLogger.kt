/*
 * When logging is enabled, debug-logs the launch-check success message under the splash tag.
 */
package app.referral.ui

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object SplashLogger : () -> Unit {
    override fun invoke() {
        if (LogFlags.enabled) {
            Log.d(LogFlags.tagPrefix + '_' + "SPLASH_ACT", TraceLog.format(LaunchCheckSuccess))
        }
    }
}
