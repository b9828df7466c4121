package app.vpn.task

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

internal object ConfigFetchListener : c.k.b.a.j.d<Void?> {
    override fun a(task: c.k.b.a.j.i<Void?>) {
        // Only rendered when LogFlags.enabled, so task.m() is never called with logging off.
        val message = { "ConfigTask firebase config : ${task.m()}" }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ConfigTask", TraceLog.toContent(message))
        }
    }
}
