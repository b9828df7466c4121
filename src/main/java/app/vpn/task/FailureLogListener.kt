/*
 * Logs a failed reward save under the SignDayTask-suffixed tag when logging is enabled. The
 * exception only appears inside the message text.
 */
package app.vpn.task

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import com.google.android.gms.tasks.OnFailureListener

/** 失败回调：记录错误日志 */
object FailureLogListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        val message = { "save failed: $exception" }
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_SignDayTask"
            Log.d(tag, TraceLog.format(message))
        }
    }
}
