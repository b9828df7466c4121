package app.vpn.task

import android.util.Log
import app.common.NetworkState
import app.ext.runIf
import app.tools.LogCollector
import app.tools.LogConfig
import app.hosts.ErrorCode
import app.vpn.TaskResult

internal class EnqueueEnvironmentCheck(
    val manager: Environment,
    val callback: (Pair<Any?, TaskResult?>) -> Unit
): () -> Unit {

    override fun invoke() {
        // Offline callers fail at once with NET_NOT_AVAILABLE and are never queued.
        if (!NetworkState.isAvailable()) {
            val message = NetworkUnavailableMessage
            if (LogConfig.enabled) {
                Log.d("${LogConfig.tagPrefix}_Environment", LogCollector.format(message))
            }
            callback(
                Pair(
                    null,
                    TaskResult(
                        ErrorCode.NET_NOT_AVAILABLE,
                        ""
                    )
                )
            )
            return
        }

        // Only the first caller into an empty list starts the check. Later callers just wait for
        // its result.
        val empty = manager.pendingCallbacks.isEmpty()
        manager.pendingCallbacks.add(callback)
        val message = QueueStateMessage(empty)
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_Environment", LogCollector.format(message))
        }
        runIf(empty, StartEnvironmentCheck(this))
    }
}
