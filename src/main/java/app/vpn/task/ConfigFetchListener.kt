package app.vpn.task

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object ConfigFetchListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // Only rendered when LogFlags.enabled, so task.isSuccessful is never read with logging off.
        val message = { "ConfigTask firebase config : ${task.isSuccessful}" }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ConfigTask", TraceLog.format(message))
        }
    }
}
