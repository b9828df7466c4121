package app.vpn.task

import app.hosts.Error
import app.net.headers.ConfigCenter

/**
 * host of the handler's index answered: that context, on that host, becomes the one every
 * request runs on.
 */
internal class CycleRequestCallback(
    private val handler: EnvironmentTask.PingResultHandler,
    private val host: String
) : () -> Unit {
    override fun invoke() {
        val context = handler.remoteContext.element ?: return
        context.setHost(host)
        handler.owner.contextIndex = handler.index
        ConfigCenter.service = context
        handler.callback(context to Error.NO_ERROR)
    }
}
