/*
 * Binds the picker's head row to the chosen ServeSite: a favourite gets the fixed ding_red icon
 * and its name, and any other site is drawn from its VpnSite.
 */
package app.vpn.ui

import android.view.View
import app.util.ViewUtils
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VpnSiteItemView
import com.pv.common.model.ServeSite

class HeadHolder(parent: View) : ItemHolder<Any>(
  View.inflate(
    parent.context,
    R.layout.vpn_site_head_layout, null
  )
) {
  override fun bind(data: Any) {
    val currentSite = itemView.findViewById<VpnSiteItemView>(R.id.current_select)
    val fromSite = data as ServeSite
    if (fromSite.type() != ServeSite.TYPE.FAVORITE) {
      fromSite.vpnSite?.let {
        ViewUtils.showSiteIcon(currentSite, ServeSite(it))
        ViewUtils.showSiteName(currentSite, ServeSite(it))
      }
    } else {
      fromSite.favoriteSite?.let {
        currentSite.setIcon(R.drawable.ding_red)
        currentSite.setText(it.name)
      }
    }
    // The more marker is set even when neither a VpnSite nor a favourite is present.
    currentSite.setMore(R.drawable.xuanze)
  }
}
