package app.vpn.task

import android.util.Log
import app.log.TraceLog
import app.log.LogFlags

class SiteListLoader : BaseLoader() {
    override fun load(success: () -> Unit, failed: () -> Unit) {
        SiteRouteManager.loadSites { sites, _ ->
            if (sites.isNotEmpty()) {
                val describe = { "sites: ${sites.size}" }
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.messageOf(describe))
                }
                loaded = true
                success()
            } else {
                val describe = { "no sites" }
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.messageOf(describe))
                }
                failed()
            }
        }
    }
}
