/*
 * Defers the work: the full stack trace is formatted only when the logger invokes this.
 */
package app.ads

import android.util.Log

/**
 * Log line for an ad area that could not be built from the stored ad config.
 */
class InitErrorLog(private val error: Throwable) : () -> String {
    override fun invoke(): String = "ad config failed, using the bundled one: " + Log.getStackTraceString(error)
}
