/*
 * Deletes a favorite route on the server while a loading dialog is shown, and hands the outcome to
 * VpnFavoriteDeleteHandler.
 */
package app.referral.ui

import app.hosts.CycleRequest
import app.vpn.cache.RemoveRouteCallback
import app.ui.dialog2.LoadingDialog
import app.vpn.task.DelFavoriteFetcher
import com.pv.common.model.FavoriteRoute
import com.syvonix.connect.view.VpnSiteActivity

/**
 * parent and route are public because VpnFavoriteDeleteHandler reads them after the request
 * finishes.
 */
class FavoriteDeleteAction(
    val parent: VpnSiteActivity,
    val route: FavoriteRoute,
) : () -> Unit {
    override fun invoke() {
        // VpnFavoriteDeleteHandler dismisses this dialog whether the delete succeeds or fails.
        LoadingDialog.show(parent, false)
        val id = route.id
        val callback = VpnFavoriteDeleteHandler(this)
        CycleRequest(DelFavoriteFetcher(id), true).execute(RemoveRouteCallback(id, callback))
    }
}
