package app.vpn.task

import app.hosts.RemoteContext

internal class ContextRouteAction(private val owner: RouteContext) :
    (RemoteContext) -> Any? {
    override fun invoke(ctx: RemoteContext): Any? {
        // The URL is built from each RemoteContext, so every context is checked with its own
        // endpoint and the owner's host and index.
        val productUrl = ctx.buildUrl(RemoteUserTask.googlePayCheckPath)
        return RemoteUserTask.verifyGooglePay(
            this.owner.owner,
            productUrl,
            ctx.endpoint,
            this.owner.host,
            this.owner.index
        )
    }
}
