/*
 * Receives the serve site, the remaining sites and the favorite routes for display.
 */
package app.main.sites

import app.dao.VpnSite
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ServeSite

interface SitesView {
    fun showSites(serveSite: ServeSite, otherSites: MutableList<VpnSite>, list: MutableList<FavoriteRoute>)
}
