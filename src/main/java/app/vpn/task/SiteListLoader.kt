/*
 * Readies the site list by asking the configured site loader for its favorites. It marks the task
 * ready and reports success only when at least one site comes back. A missing loader or an empty
 * list reports failure. The outcome is logged when logging is enabled.
 */
package app.vpn.task

import android.util.Log
import app.log.TraceLog
import app.log.LogFlags
import app.hosts.ConfigAware

class SiteListLoader : BaseTask() {
    override fun prepare(success: () -> Unit, failed: () -> Unit) {
        // Without a route manager handed in there are no sites to load.
        val loader = ConfigAware.Holder.siteLoader ?: return failed()
        loader.loadFavorites { sites, _ ->
            if (sites.isNotEmpty()) {
                val describe = { "sites: ${sites.size}" }
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(describe))
                }
                isReady = true
                success()
            } else {
                val describe = { "no sites" }
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(describe))
                }
                failed()
            }
        }
    }
}
