package app.vpn.task

import app.util.AppExecutor

internal class PostToHandlerAction(
    val state: ResultHandler
) : () -> Any {
    override fun invoke(): Any {
        AppExecutor.instance.executeSingle(EnqueueTaskAction(this))
        return Unit
    }
}
