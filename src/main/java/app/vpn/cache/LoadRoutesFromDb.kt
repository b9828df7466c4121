/*
 * Gives the displayed site list from the database, but only when the cache was written on the
 * current calendar day by the same version code. In that case buildSiteList shapes the list. Every
 * other path returns an empty list. When initial is true it only logs. When the cache is stale,
 * empty or unreadable it starts VpnCache.refreshFromRemote with the default filter, and the sites
 * then reach the pending callbacks later.
 */
package app.vpn.cache

import android.database.sqlite.SQLiteCantOpenDatabaseException
import app.dao.VpnSite
import app.hosts.DeviceInfo
import app.util.AppPrefs
import app.util.DebugLog
import com.github.shadowsocks.utils.printLog
import com.pv.common.database.VpnDatabase
import java.io.IOException
import java.sql.SQLException

internal object LoadRoutesFromDb : (Boolean) -> List<VpnSite> {
    override fun invoke(initial: Boolean): List<VpnSite> {
        val list = mutableListOf<VpnSite>()
        if (initial) {
            DebugLog.logDebug("VpnCache", "current is loading and pending")
        } else {
            DebugLog.logDebug("VpnCache", "load vpn begins")
            try {
                val time = AppPrefs.getPrefs().getLong("dd_v_t", 0)
                val cacheVersion = AppPrefs.getPrefs().getInt("dd_site_version_code", 0)
                // A missing timestamp or version defaults to 0. Time 0 is in 1970, not today, so a
                // first run goes to the remote refresh.
                if (VpnCache.isSameDay(time) && cacheVersion == DeviceInfo.DeviceIdProvider.getVersionCode()) {
                    // 从数据库取
                    val cache = loadSites()
                    if (cache.isNullOrEmpty()) {
                        DebugLog.logDebug("VpnCache", "db is empty and refresh cache")
                        VpnCache.refreshFromRemote()
                    } else {
                        return VpnCache.buildSiteList(cache)
                    }
                } else {
                    DebugLog.logDebug("VpnCache", "is not same day and refresh cache")
                    VpnCache.refreshFromRemote()
                }
            } catch (e: Exception) {
                DebugLog.logDebug("VpnCache", "load db error and refresh cache: " + e.message)
                VpnCache.refreshFromRemote()
            }
        }
        // Reached on every path except a usable cache, initial=true included.
        return list
    }

    /**
     * A database that cannot be opened is rethrown as IOException, so the caller's catch starts a
     * refresh. A java.sql SQLException is logged and gives null, which the caller handles like an
     * empty table.
     */
    private fun loadSites() = try {
        VpnDatabase.siteDao().getAll()
    } catch (ex: SQLiteCantOpenDatabaseException) {
        throw IOException(ex)
    } catch (ex: SQLException) {
        printLog(ex)
        null
    }

}
