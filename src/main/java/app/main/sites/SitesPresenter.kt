/*
 * Loads the sites and favorite routes through the profile loader and hands them to the view. The
 * serve site and current route are picked by the stored selected site id. The last-favorite entry
 * is added only when a preference flag is set.
 */
package app.main.sites

import app.dao.VpnSite
import app.hosts.Constant
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ServeSite
import com.pv.common.model.Sites
import app.util.PrefsStore
import app.vpn.service.ProfileCallbacks

class SitesPresenter : Constant {

    /** The route manager App hands to ConfigAware.Holder.siteLoader. */
    private val vpnTask: ProfileCallbacks by lazy {
        // Resolved on the first loadSites call; a null siteLoader at that point throws.
        Constant.HOLDER.siteLoader!!
    }

    /**
     * Must be assigned before the load callback runs, or reading it throws.
     */
    lateinit var view: SitesView

    fun loadSites() {
        vpnTask.loadFavorites { sites, favoriteRoutes ->
            val favorites: MutableList<FavoriteRoute> = favoriteRoutes.toMutableList()
            val otherSites : MutableList<VpnSite> = sites.toMutableList()
            val userId = PrefsStore.selectedSiteId
            // The serve site is matched by the selected site id and still stays in otherSites.
            val serveSite: VpnSite? = otherSites.firstOrNull {
                // Site ids are compared as strings against the stored id, while routes compare
                // their id directly.
                it.id.toString() == userId }
            val currentSite: FavoriteRoute? = favorites.firstOrNull { it.id == userId }
            // When the flag is set, LAST_FAV goes to index 0 so it heads the favorites list.
            if (PrefsStore.prefs().getBoolean("dd_has_pf_already", false)) {
                favorites.add(0, FavoriteRoute.LAST_FAV)
            }
            // Falls back to ServeSite(Sites.OPTIONAL) when obtain returns null.
            view.showSites(ServeSite.obtain(serveSite, currentSite) ?: ServeSite(Sites.OPTIONAL), otherSites, favorites)
        }
    }
}
