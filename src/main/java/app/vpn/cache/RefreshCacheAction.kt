/*
 * Replaces all stored VPN sites with the given list on the calling thread and returns that same
 * list. postResult only decides which trace entries are logged. Both branches delete every site
 * and then insert the items, with debug lines before and after.
 */
package app.vpn.cache

import android.util.Log
import app.dao.ClearAndInsertLog
import app.dao.ClearProfileLog
import app.dao.ClearSelfAndInsertLog
import app.dao.VpnSite
import app.log.LogFlags
import app.log.TraceLog
import app.util.DebugLog
import com.pv.common.database.VpnDatabase

internal class RefreshCacheAction(
    val captured: RefreshCallback,
    val items: List<VpnSite>,
) : () -> List<VpnSite> {
    override fun invoke(): List<VpnSite> {
        DebugLog.logDebug("VpnCache", "refresh cache:  ${captured.postResult}")
        if (captured.postResult) {
            val clearAndInsert = ClearAndInsertLog(items)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_VpnManager", TraceLog.format(clearAndInsert))
            }
            VpnDatabase.siteDao().deleteAll()
            // Only this branch logs the profile-clear entry, between the delete and the insert.
            val clearProfile = ClearProfileLog
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_VpnManager", TraceLog.format(clearProfile))
            }
            VpnDatabase.siteDao().insertAll(items)
        } else {
            val clearSelf = ClearSelfAndInsertLog(items)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_VpnManager", TraceLog.format(clearSelf))
            }
            VpnDatabase.siteDao().deleteAll()
            VpnDatabase.siteDao().insertAll(items)
        }
        DebugLog.logDebug("VpnCache", "refresh cache finished:  ${captured.postResult}")
        return items
    }
}
