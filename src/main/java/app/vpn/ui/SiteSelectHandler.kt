/*
 * Wraps a site-selection callback. On a true flag it stores the site in the list's Adapt and
 * rebinds head row 0 before forwarding.
 */
package app.vpn.ui

import app.dao.VpnSite
import com.syvonix.connect.view.widget.VpnSiteListView
import com.pv.common.model.ServeSite

class SiteSelectHandler(
  private val siteList: VpnSiteListView,
  private val onSiteSelected: (VpnSite, Boolean) -> Unit
) : (VpnSite, Boolean) -> Unit {

  override fun invoke(site: VpnSite, selected: Boolean) {
    if (selected) {
      (siteList.fillAdapt as Adapt).site = ServeSite(site)
      siteList.items[0].bind(siteList.fillAdapt!!.getItem(0))
    }
    onSiteSelected(site, selected)
  }
}
