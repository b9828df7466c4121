/*
 * Logs the saved map after a successful write, using the same tag and enabled check as the failure
 * listener.
 */
package app.vpn.task

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import com.google.android.gms.tasks.OnSuccessListener

/** 成功回调：记录成功日志 */
class SuccessLogListener(private val data: Map<String, Any?>) :
    OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        val message = { "save success: $data" }
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_SignDayTask"
            Log.d(tag, TraceLog.format(message))
        }
    }
}
