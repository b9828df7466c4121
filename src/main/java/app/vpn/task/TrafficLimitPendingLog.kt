/*
 * Writes a debug line saying a traffic limit check is pending, including the config's busy state
 * at the moment of invocation.
 */
package app.vpn.task

import app.util.DebugLog

internal class TrafficLimitPendingLog(
    private val config: UserTrafficConfig
) : () -> Unit {
    override fun invoke() {
        DebugLog.logDebug(
            UserTrafficConfig.TAG,
            "checkTrafficLimit pending : [busy: ${config.busy}]"
        )
    }
}
