/*
 * Calls every callback registered on the traffic config with the enabled flag, then returns Unit.
 */
package app.vpn.task

internal class NotifyListenersAction(
    private val manager: UserTrafficConfig,
    private val enabled: Boolean
) : () -> Any {
    override fun invoke(): Any {
        for (listener in manager.callbacks) {
            listener.invoke(enabled)
        }
        return Unit
    }
}
