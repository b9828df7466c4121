/*
 * Runs every queued success on NO_ERROR, marking the queue ready, or every failed callback
 * otherwise. It then empties the queue and clears loading.
 */
package app.vpn.task

import app.hosts.Error
import com.pv.common.model.UserInfo

internal class ResultCallbackRunner(
    val owner: ResultDispatcher,
    val result: Pair<UserInfo?, Error>
): () -> Unit {

    override fun invoke() {
        if (result.second == Error.NO_ERROR) {
            val queue = owner.owner.queue
            queue.isReady = true
            // Iterating a copy keeps a callback that changes the list from breaking the loop.
            for (value in queue.callbacks.toList()) {
                (value.first)()
            }
        } else {
            for (value in owner.owner.queue.callbacks.toList()) {
                (value.second)()
            }
        }
        owner.owner.queue.callbacks.clear()
        owner.owner.queue.loading = false
    }
}
