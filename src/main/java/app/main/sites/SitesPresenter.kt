package app.main.sites

import c.k.b.a.c.p.i
import app.dao.VpnSite
import app.hosts.Constant
import com.pv.common.http.export.IVpnTask
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ServeSite
import com.pv.common.model.Sites
import com.pv.common.util.PrefsStore

class SitesPresenter : Constant {

    private val vpnTask: IVpnTask by lazy {
        i.h3(this)
    }

    /**
     * Must be set before loadSites runs its callback, or lateinit access throws.
     */
    lateinit var view: SitesView

    fun loadSites() {
        vpnTask.loadFavorites { sites, favorites ->
            val otherSites : MutableList<VpnSite> = sites.toMutableList()
            val userId = PrefsStore.userId()
            // The serve site is matched by the stored user id and still stays in otherSites.
            val serveSite: VpnSite? = otherSites.firstOrNull {
                it.siteId.toString() == userId }
            val currentSite: FavoriteRoute? = favorites.firstOrNull { it.id == userId }
            // The preference defaults to false, so LAST_FAV is prepended only when the flag is
            // stored as true.
            if (PrefsStore.prefs().getBoolean("dd_has_pf_already", false)) {
                favorites.add(0, FavoriteRoute.LAST_FAV)
            }
            // Falls back to Sites.OPTIONAL when obtain returns null.
            view.showSites(ServeSite.obtain(serveSite, currentSite) ?: ServeSite(Sites.OPTIONAL), otherSites, favorites)
        }
    }
}
