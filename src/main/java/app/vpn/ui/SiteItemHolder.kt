package app.vpn.ui

import android.view.View
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.dao.VpnSite
import app.util.ViewUtils
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VpnSiteItemView
import com.pv.common.model.ServeSite

class SiteItemHolder(
  parent: View,
  private val callback: (VpnSite, Boolean) -> Unit
) : ItemHolder<Any>(
  View.inflate(
    parent.context,
    R.layout.vpn_site_select_item_layout, null
  )
) {
  override fun bind(item: Any) {
    val site = item as VpnSite
    val siteView = itemView.findViewById<VpnSiteItemView>(R.id.site_select_item)
    val account = AccountManager.getInstance().account
    val payType = account.payType
    // Free non-SVIP sites are open to everyone. PAY unlocks all sites, and PAY_FREE unlocks
    // non-SVIP ones.
    val canResolve = site.isFree && !site.isSvip ||
      payType === PayType.PAY ||
      payType === PayType.PAY_FREE && !site.isSvip
    ViewUtils.showSiteIcon(siteView, ServeSite(site))
    ViewUtils.showSiteName(siteView, ServeSite(site))
    // Locked sites still call back, with false, so SiteSelectHandler leaves the head unchanged.
    siteView.setOnClickListener { callback(site, canResolve) }
    // -1 is passed instead of the lock drawable for open sites.
    siteView.setMore(if (canResolve) -1 else R.drawable.lock)
  }
}

/**
 * Shows the site's icon: a bundled drawable (Sites keeps its id as text) or an image the server
 * serves under /static/. Favourites and sites without an icon keep the current one.
 */
fun ViewUtils.showSiteIcon(view: VpnSiteItemView, site: ServeSite) {
  val icon = site.vpnSite?.icon ?: return
  val res = icon.toIntOrNull()
  if (res != null) view.setIcon(res) else view.setIcon(icon)
}

/** Shows the site's name: a bundled string (Sites keeps its id as text) or the server's name. */
fun ViewUtils.showSiteName(view: VpnSiteItemView, site: ServeSite) {
  val name = site.vpnSite?.name ?: site.favoriteSite?.name ?: return
  val res = name.toIntOrNull()
  if (res != null) view.setText(res) else view.setText(name)
}
