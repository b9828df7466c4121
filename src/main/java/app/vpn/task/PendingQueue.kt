package app.vpn.task

import android.util.Log
import app.common.TaskExecutors
import app.ext.accountTask
import app.tools.LogCollector
import app.tools.LogConfig
import app.vpn.DeferredJob
import app.vpn.Task

internal class PendingQueue : BaseTask(), Task {
    var loading = false

    /**
     * Each pair is success then failed. All pairs are run and cleared together.
     */
    val callbacks =  mutableListOf<Pair<() -> kotlin.Unit, () -> kotlin.Unit>>()

    override fun prepare(
        success: () -> kotlin.Unit,
        failed: () -> kotlin.Unit
    ) {
        // When the user is already loaded, success runs at once on the caller's thread and nothing
        // is queued.
        if (AccountTask.userLoaded) {
            isReady = true
            success()
        } else {
            TaskExecutors.main.execute(EnqueueCallbacks(this, success, failed))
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
            val message = PendingCallbackMessage(this)
            if (LogConfig.enabled) {
                Log.d("${LogConfig.tagPrefix}_EnvironmentTask", LogCollector.format(message))
            }
            // Only the first waiter starts a load. loading stays true until the runner clears it.
            if (!queue.loading) {
                queue.loading = true
                val job = (accountTask(queue) as AccountTask).loadUserInfo(true)
                (job as DeferredJob).subscribe(ResultDispatcher(this))
            }
        }
    }

}
