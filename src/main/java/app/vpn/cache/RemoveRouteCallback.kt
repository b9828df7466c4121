/*
 * After a remove request succeeds, it drops every route with the given id from VpnCache.routes and
 * starts a site refresh that only posts Reserved. The callback gets the error on success and on
 * failure alike.
 */
package app.vpn.cache

import app.hosts.Error

internal class RemoveRouteCallback(
    private val id: String,
    private val callback: (error: Error) -> Unit
) : (Pair<*, Error>) -> Unit {

    override fun invoke(result: Pair<*, Error>) {
        val e = result.second
        if (e == Error.NO_ERROR) {
            // The loop runs over a copy, so removing from routes inside it is allowed.
            VpnCache.routes.toList().forEach {
                if (it.id == id) {
                    VpnCache.routes.remove(it)
                }
            }
            VpnCache.refreshFromRemote(RouteUpdateNotifier, postResult = false)
        }
        callback(e)
    }

}
