/*
 * Extension functions on ViewUtils that reach the VPN connector and the site choice. owner is
 * accepted for callers, but the results come from VpnConnector.instance and SiteSelector.
 */
package app.util

import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.vpn.connect.VpnConnector
import app.vpn.service.VpnController
import app.vpn.task.SiteSelector
import com.pv.common.model.ServeSite
import com.pv.common.model.Sites

/*
 * ViewUtils' VPN accessors: the controller and the chosen site.
 */

/** The VPN controller (connect, stop, state). */
fun ViewUtils.vpnController(owner: Any?): VpnController = VpnConnector.instance
/**
 * Same controller as vpnController.
 */
fun ViewUtils.getTrafficController(owner: Any?): VpnController = vpnController(owner)

/** The site the user chose (SiteSelector keeps it), else the optimal location. */
fun ViewUtils.currentSite(owner: Any?): ServeSite = SiteSelector.currentSite()
/**
 * Another name for currentSite.
 */
fun ViewUtils.getCurrentProfile(owner: Any?): ServeSite = currentSite(owner)
/** The optimal location of the account's grade: its VIP form (the one a paying user's list shows) for PAY. */
fun ViewUtils.defaultRoute(owner: Any?): ServeSite =
    ServeSite(if (AccountManager.instance.account.payType == PayType.PAY) Sites.OPTIONAL_SVIP else Sites.OPTIONAL)

/**
 * SiteSelector is an interface whose selectSite needs no override, so this private object exists
 * only to call it.
 */
private object Selector : SiteSelector

/** Selects site; SiteSelector posts the change (old id to new id) for the main screen's presenter. */
fun ViewUtils.selectServeSite(owner: Any?, site: ServeSite) = Selector.selectSite(site)
/**
 * Another name for selectServeSite.
 */
fun ViewUtils.switchRoute(owner: Any?, site: ServeSite) = selectServeSite(owner, site)
