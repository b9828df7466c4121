/*
 * Makes callers wait until user info is loaded. If it already is, success runs at once. Otherwise
 * the callback pair is queued on the main thread, and a single userInfo request answers every
 * queued caller through ResultDispatcher and ResultCallbackRunner.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor

internal class PendingQueue : BaseTask() {
    /**
     * This is true while a userInfo request is in flight, which keeps a second request from
     * starting.
     */
    var loading = false

    val callbacks =  mutableListOf<Pair<() -> kotlin.Unit, () -> kotlin.Unit>>()

    override fun prepare(
        success: () -> kotlin.Unit,
        failed: () -> kotlin.Unit
    ) {
        if (RemoteUserTask.userInfoLoaded) {
            isReady = true
            // This runs on the caller's thread, while the queued path answers later through
            // runOnMainThread.
            success()
        } else {
            AppExecutor.runOnMainThread(EnqueueCallbacks(this, success, failed))
        }
    }

    // Queues the callbacks and loads the user info once for all waiting callers
    class EnqueueCallbacks(
        val queue: PendingQueue,
        private val success: () -> kotlin.Unit,
        private val failed: () -> kotlin.Unit
    ) : () -> kotlin.Unit {
        override fun invoke() {
            queue.callbacks.add(success to failed)
            val message = { "pending callbacks: ${queue.callbacks.size}" }
            if (LogConfig.enabled) {
                Log.d("${LogFlags.tagPrefix}_EnvironmentTask", TraceLog.format(message))
            }
            if (!queue.loading) {
                queue.loading = true
                RemoteUserTask.instance.userInfo(true).execute(ResultDispatcher(this))
            }
        }
    }

}
