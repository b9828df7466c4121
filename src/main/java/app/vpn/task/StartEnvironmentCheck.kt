package app.vpn.task

import app.util.AppExecutor

/**
 * Starts a host cycle after the index ConfigCenter.service already uses. Its one result goes to
 * every caller queued meanwhile, on the single executor that queues them.
 */
internal class StartEnvironmentCheck(private val owner: EnqueueEnvironmentCheck) : () -> Unit {
    override fun invoke() {
        val task = owner.manager
        val start = task.contextIndex
        task.checkRemoteContextCycler(start, task.httpProduct.nextIndex(start)) { result ->
            AppExecutor.executeSingle {
                val callbacks = task.pendingCallbacks.toList()
                task.pendingCallbacks.clear()
                callbacks.forEach { it(result) }
            }
        }
    }
}
