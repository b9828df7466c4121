/*
 * Lays out the site picker as one flat list: a head row for the current site, a favourites title,
 * the favourite rows, a server-locations title, then the sites. createViewHolder and getItem use
 * the same row boundaries.
 */
package app.vpn.ui

import android.view.View
import app.dao.VpnSite
import com.syvonix.connect.App
import com.syvonix.connect.R
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ServeSite

class Adapt(
  var site: ServeSite,
  val favorites: List<FavoriteRoute>,
  val vpnSites: List<VpnSite>,
  val onSiteSelect: (VpnSite, Boolean) -> Unit,
  val onFavoriteClick: (FavoriteRoute, Int) -> Unit
) : ListAdapter2<Any> {

  // Head, favorites title, favorites, server locations title, sites.
  override val count: Int get() = vpnSites.size + favorites.size + 2 + 1

  override fun createViewHolder(position: Int, parentView: View): ItemHolder<Any> {
    // favY is the second title's position, 2 + favorites.size; with two favourites, rows 2–3 are
    // favourites, row 4 is the title and row 5 is vpnSites[0].
    val favY = 3 + favorites.size - 1
    return if (position == 0) HeadHolder(parentView)
    else if (position == 1 || position == favY) TitleViewHolder(parentView)
    else if (2 <= position && favY > position) FavoriteItemHolder(parentView, onFavoriteClick)
    else SiteItemHolder(parentView, onSiteSelect)
  }

  override fun getItem(position: Int): Any {
    val favY: Int = 3 + favorites.size - 1
    return if (position == 0) site
    else if (position == 1) App.instance!!.getString(R.string.favorite_site_title)
    else if (2 <= position && favY > position) favorites[position - 2]
    else if (position == favY) App.instance!!.getString(R.string.server_locations)
    else vpnSites[position - favorites.size - 3]
  }
}
