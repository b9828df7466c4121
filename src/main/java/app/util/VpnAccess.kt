package app.util

import app.model.IdMapping
import app.vpn.connect.VpnConnector
import app.vpn.service.VpnController
import com.pv.common.model.ServeSite
import com.pv.common.model.Sites
import org.greenrobot.eventbus.EventBus

/*
 * ViewUtils' VPN accessors: the controller and the chosen site.
 */

/** The VPN controller (connect, stop, state). */
fun ViewUtils.vpnController(owner: Any?): VpnController = VpnConnector.instance
fun ViewUtils.getTrafficController(owner: Any?): VpnController = vpnController(owner)

/**
 * The site the user chose, else the optimal location. Its unique id is kept in prefs, where
 * the route manager matches it against the loaded sites and favourites.
 */
private var selectedSite: ServeSite? = null
fun ViewUtils.currentSite(owner: Any?): ServeSite = selectedSite ?: defaultRoute(owner)
fun ViewUtils.getCurrentProfile(owner: Any?): ServeSite = currentSite(owner)
fun ViewUtils.defaultRoute(owner: Any?): ServeSite = ServeSite(Sites.OPTIONAL)

/** Selects site and posts the change (old id to new id) for the main screen's presenter. */
fun ViewUtils.selectServeSite(owner: Any?, site: ServeSite) {
    val previous = AppPrefs.getString("s_s_i_d_k", "", false)
    selectedSite = site
    AppPrefs.putString("s_s_i_d_k", site.uniqueId())
    EventBus.getDefault().post(IdMapping(previous, site.uniqueId()))
}
fun ViewUtils.switchRoute(owner: Any?, site: ServeSite) = selectServeSite(owner, site)
