package app.vpn.task

import kotlin.jvm.internal.Ref

internal class ServerSyncAction(
    private val outer: EnvironmentCheckCallback,
    private val result: Ref.BooleanRef
) : () -> Any {
    override fun invoke(): Any {
        EnvironmentTask.postCheck(
            outer.outer,
            result.element,
            ResultConsumer(this)
        )
        return Unit
    }
}
