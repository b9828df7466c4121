package app.vpn.task

import app.hosts.Error
import app.hosts.RemoteContext

/**
 * CheckOrderTask's fallback on the API hosts: the order check at {base}/vpn/fb/order_action with
 * {"order_id"}; any 2xx answer means paid.
 */
internal class CheckOrderAction(private val task: CheckOrderTask) : (RemoteContext) -> Pair<Boolean?, Error> {
    override fun invoke(ctx: RemoteContext): Pair<Boolean?, Error> =
        task.context.requestMugglyPayCheck(ctx.buildUrl(RemoteUserTask.orderActionPath), ctx.endpoint, task.orderId)
}
