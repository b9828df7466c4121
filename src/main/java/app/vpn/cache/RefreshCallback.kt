/*
 * Receives the server-list fetch started by VpnCache.refreshFromRemote. On success it replaces the
 * stored and in-memory routes and records the site version. It then hands the new site data and
 * itself to RefreshCacheAction and SaveVersionAction through AppExecutor. On failure it rebuilds
 * the list from the database, or uses an empty list, and offers it to filter. VpnCache's pending
 * callbacks get that list only when filter returns false.
 */
package app.vpn.cache

import app.dao.VpnSite
import app.hosts.Error
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.DebugLog
import com.google.gson.Gson
import com.pv.common.database.VpnDatabase
import com.pv.common.model.ServerList
import com.pv.common.model.Sites

internal class RefreshCallback(
    val postResult: Boolean,
    val filter: (List<VpnSite>) -> Boolean
) : (Pair<ServerList?, Error>) -> Unit {

    override fun invoke(result: Pair<ServerList?, Error>) {
        val serverList = result.first
        val error = result.second

        // Both conditions are needed. NO_ERROR with a null server list takes the failure branch.
        if (error == Error.NO_ERROR && serverList != null) {
            // Routes are replaced by the server's list, an empty one too. If
            // serialization fails, the old routes stay.
            if (serverList.routesDatas != null) {
                try {
                    val strResult = Gson().toJson(serverList.routesDatas)
                    AppPrefs.putStr(VpnCache.ROUTE_LIST_KEY, strResult, false)
                    VpnCache.routes.clear()
                    serverList.routesDatas?.let { VpnCache.routes.addAll(it) }
                } catch (ignore: java.lang.Exception) {
                }
            }
            val datas = serverList.datas
            // With no site data nothing more runs here, so pending callbacks stay queued.
            if (datas != null) {
                Sites.siteVersion = serverList.siteVersion.toString()
                AppExecutor.instance.executeWithResult(RefreshCacheAction(this, datas), SaveVersionAction(this))
            }
        } else {
            DebugLog.logDebug("VpnCache", "refresh from remote error and show empty")
            // A failed fetch shows the sites the database holds, whatever their day or version.
            val cache = try { VpnDatabase.siteDao().getAll() } catch (e: Exception) { null }
            // A database exception gives null, which is handled the same as an empty table.
            if (!cache.isNullOrEmpty()) {
                val sites = VpnCache.buildSiteList(cache)
                // RouteUpdateNotifier and NotifyCallback return true and so stop the posting here.
                // AlwaysFalseFilter returns false and lets it happen.
                if (!filter(sites)) VpnCache.postPendingCallbacks(sites)
            } else
            if (!filter(ArrayList())) VpnCache.postPendingCallbacks(ArrayList())
        }

    }

}
