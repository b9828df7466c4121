/*
 * Submits an EnqueueTaskAction wrapping this action through AppExecutor's executeSingle.
 */
package app.vpn.task

import app.util.AppExecutor

internal class PostToHandlerAction(
    val state: ResultHandler
) : () -> Unit {
    override fun invoke() {
        AppExecutor.instance.executeSingle(EnqueueTaskAction(this))
    }
}
