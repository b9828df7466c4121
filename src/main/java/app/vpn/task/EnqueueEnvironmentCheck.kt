/*
 * Queues a caller that is waiting for a RemoteContext on the owner's pendingCallbacks, so several
 * callers share one environment check. When there is no network, it fails at once instead.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import app.util.NetworkChecker
import app.util.runIf

internal class EnqueueEnvironmentCheck(
    val manager: EnvironmentTask,
    val callback: (Pair<RemoteContext?, Error>) -> Unit
): () -> Unit {

    override fun invoke() {
        if (!NetworkChecker.isNetworkAvailable()) {
            val message = { "network unavailable" }
            if (LogConfig.enabled) {
                Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(message))
            }
            // The callback is answered here and never queued, so it gets no second result.
            callback(
                Pair(
                    null,
                    Error(
                        ErrorCode.NET_NOT_AVAILABLE,
                        ""
                    )
                )
            )
            return
        }

        // This is read before the add, so only a caller that found the list empty passes true to
        // runIf with StartEnvironmentCheck; later callers just wait in the list.
        val empty = manager.pendingCallbacks.isEmpty()
        manager.pendingCallbacks.add(callback)
        val message = { "check context queued, first: $empty" }
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(message))
        }
        runIf(empty, StartEnvironmentCheck(this))
    }
}
