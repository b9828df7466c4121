/*
 * Hands one result to every registered session callback, then empties the list.
 */
package app.vpn.task

import app.hosts.Error
import app.hosts.RemoteContext

/** 将结果逐一交给已登记的回调，然后清空回调列表 */
class ClearCallbacksAction(
    private val handler: ResponseHandler,
    private val result: Pair<RemoteContext, Error?>
) : () -> Unit {
    override fun invoke() {
        handler.owner.owner.owner.session.callbacks.forEach { it.invoke(result) }
        // The list is cleared only after the loop, so it is not changed while being iterated.
        handler.owner.owner.owner.session.callbacks.clear()
    }
}
