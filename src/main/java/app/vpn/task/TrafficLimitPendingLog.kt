package app.vpn.task

import app.util.DebugLog

internal class TrafficLimitPendingLog(
    private val task: TrafficCheckCallback
) : () -> Any {
    override fun invoke(): Any {
        DebugLog.logDebug(
            UserTrafficConfig.TAG,
            "checkTrafficLimit pending : [request: ${task.outer.request}]"
        )
        return Unit
    }
}
