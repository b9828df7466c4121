/*
 * Holds the in-memory site list, the favorite routes and the callbacks waiting for sites. Routes
 * are restored from preferences when the object is first used, and RefreshCallback rewrites them.
 * buildSiteList sets sites and is called by LoadRoutesFromDb and RefreshCallback.
 * refreshFromRemote starts the server fetch. Its RefreshCallback, through a filter or
 * postPendingCallbacks, can end in DispatchPendingCallbacks on the main thread.
 */
package app.vpn.cache

import app.vpn.core.log.LogFormatter
import android.util.Log
import app.dao.VpnSite
import app.hosts.Constant
import app.hosts.CycleRequest
import app.vpn.task.FetchServerList
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import app.util.AppPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.Sites
import java.util.Calendar
import java.util.Date

internal object VpnCache : Constant {

    /**
     * buildSiteList replaces it rather than changing it in place, and DispatchLoadedRoutes hands
     * out copies.
     */
    var sites: List<VpnSite> = emptyList()
    val pendingCallbacks: MutableList<(List<VpnSite>, List<FavoriteRoute>) -> Unit> = arrayListOf()

    const val ROUTE_LIST_KEY = "key_route_list"
    val routes: MutableList<FavoriteRoute> = arrayListOf()

    /**
     * An empty stored value leaves routes empty. A parse failure is logged only when logcat
     * logging is on, and routes stay as they were.
     */
    init {
        try {
            val jsonStr = AppPrefs.getStr(ROUTE_LIST_KEY, "", false)
            if (jsonStr.isNotEmpty()) {
                val list = Gson().fromJson<List<FavoriteRoute>>(
                    jsonStr,
                    object : TypeToken<List<FavoriteRoute>>() {}.type
                )
                routes.clear()
                routes.addAll(list)
            }
        } catch (e: Exception) {
            val message = { "init exp: $e" }
            if (LogFlags.logcatEnabled) {
                Log.d("${LogFlags.tagPrefix}_", LogFormatter.format(message))
            }
        }
    }

    fun buildSiteList(dbSites: List<VpnSite>): List<VpnSite> {
        val list = mutableListOf<VpnSite>()
        list.add(Sites.OPTIONAL)
        list.add(Sites.OPTIONAL_SVIP)

        // pos is 2, just after the two optional entries. Each free site is inserted there, its
        // svip copy first, so the site ends up ahead of its copy. For example, db [A free, B paid,
        // C free] gives [OPTIONAL, OPTIONAL_SVIP, C, C svip, A, A svip, B, B svip].
        val pos = list.size
        dbSites.forEach {
            if (it.isFree) {
                list.add(pos, it.toSvip())
                list.add(pos, it)
            } else {
                list.add(it)
                list.add(it.toSvip())
            }
        }
        sites = list
        return list.toList()
    }

    fun isSameDay(time: Long): Boolean {
        return isSameDay(System.currentTimeMillis(), time)
    }

    /**
     * Compares year and day of year in the default time zone. So 23:59 on one day and 00:01 on the
     * next count as different days.
     */
    private fun isSameDay(time1: Long, time2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar1.time = Date(time1)
        calendar2.time = Date(time2)
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

    fun postPendingCallbacks(list: List<VpnSite>) {
        AppExecutor.instance.runOnMainThread(DispatchPendingCallbacks(list))
    }

    fun refreshFromRemote(
        filter: (List<VpnSite>) -> Boolean = AlwaysFalseFilter,
        postResult: Boolean = true
    ) {
        // The default AlwaysFalseFilter means a failed fetch posts the pending callbacks.
        // postResult is passed on inside the RefreshCallback.
        val request = CycleRequest(FetchServerList, true)
        request.execute(RefreshCallback(postResult, filter))
    }

}
