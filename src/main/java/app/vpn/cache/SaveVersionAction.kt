/*
 * Rebuilds VpnCache's site list from the given list, treating null as empty. It posts the sites to
 * pending callbacks unless the captured filter returns true, then stores the current time and the
 * app version code.
 */
package app.vpn.cache

import app.dao.VpnSite
import app.util.AppPrefs
import app.hosts.DeviceInfo

internal class SaveVersionAction(
    val captured: RefreshCallback,
) : (List<VpnSite>?) -> Unit {
    override fun invoke(list: List<VpnSite>?) {
        VpnCache.buildSiteList(list?.toList() ?: ArrayList())
        if (!captured.filter(VpnCache.sites.toList())) {
            VpnCache.postPendingCallbacks(VpnCache.sites.toList())
        }
        AppPrefs.editor().putLong("dd_v_t", System.currentTimeMillis()).apply()
        AppPrefs.editor().putInt("dd_site_version_code", DeviceInfo.getVersionCode()).apply()
    }
}
