package app.vpn.task

import app.hosts.Error
import app.hosts.RemoteContext

internal class ContextRouteAction(private val owner: RouteContext) :
    (RemoteContext) -> Pair<Boolean, Error> {
    override fun invoke(ctx: RemoteContext): Pair<Boolean, Error> {
        // The URL is built from each RemoteContext, so every context is checked with its own
        // endpoint and the owner's product and purchase token.
        val productUrl = ctx.buildUrl(RemoteUserTask.googlePayCheckPath)
        return this.owner.owner.verifyGooglePay(
            productUrl,
            ctx.endpoint,
            this.owner.sku,
            this.owner.token
        )
    }
}
