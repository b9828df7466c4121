package app.vpn.task

import app.model.IdMapping
import app.util.AppPrefs
import app.vpn.cache.VpnCache
import com.pv.common.model.ServeSite
import com.pv.common.model.Sites
import org.greenrobot.eventbus.EventBus

/**
 * Choosing the site to connect to (the merged helper's G2): the choice's uniqueId is kept in
 * AppPrefs.selectedSiteId, and IdMapping(previous id, new id) is posted on the default EventBus.
 */
interface SiteSelector {
    fun selectSite(site: ServeSite) {
        val previous = AppPrefs.selectedSiteId
        AppPrefs.selectedSiteId = site.uniqueId()
        EventBus.getDefault().post(IdMapping(previous, site.uniqueId()))
    }

    companion object {
        /** The chosen site as the loaded site and route lists hold it, else the optional site. */
        @JvmStatic
        fun currentSite(): ServeSite {
            val id = AppPrefs.selectedSiteId
            VpnCache.sites.firstOrNull { it.id.toString() == id }?.let { return ServeSite(it) }
            VpnCache.routes.firstOrNull { it.id == id }?.let { return ServeSite(it) }
            return ServeSite(Sites.OPTIONAL)
        }
    }
}
