/*
 * Reports a check result. On NO_ERROR it first starts a site refresh whose NotifyCallback filter
 * delivers the result. Any other error goes to callback at once.
 */
package app.vpn.cache

import app.hosts.Error

class CheckResultCallback(val callback: (result: Error) -> Unit) : (Pair<*, Error>) -> Unit {
    /**
     * 成功时先刷新站点列表再回调结果 失败时直接回调
     */
    override fun invoke(result: Pair<*, Error>) {
        val e = result.second
        if (e == Error.NO_ERROR) {
            VpnCache.refreshFromRemote(
                    filter = NotifyCallback(this, e),
                    postResult = false)
        } else {
            callback(e)
        }
    }

}
