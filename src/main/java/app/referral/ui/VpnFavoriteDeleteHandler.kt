/*
 * Handles the result of deleting a favorite route: on success it moves off the deleted route if it
 * was selected and reloads the sites, on failure it shows a toast.
 */
package app.referral.ui

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.AppPrefs
import app.util.ToastUtil
import app.util.ViewUtils
import app.util.defaultRoute
import app.util.switchRoute
import com.syvonix.connect.R

class VpnFavoriteDeleteHandler(private val parent: FavoriteDeleteAction) : (Error) -> Unit {
    override fun invoke(error: Error) {
        // This closes the dialog FavoriteDeleteAction showed before sending the request.
        LoadingDialog.dismissCurrent()
        if (error == Error.NO_ERROR) {
            // The deleted route was the selected one: fall back to the default route
            if (parent.route.id == AppPrefs.instance.selectedSiteId) {
                val activity = parent.parent
                // Switching happens before the reload, so the list is rebuilt with the default
                // route already selected.
                ViewUtils.switchRoute(activity, ViewUtils.defaultRoute(activity))
            }
            parent.parent.present.loadSites()
        } else if (error.code.ordinal != 31) {
            ToastUtil.getInstance().showToastRes(R.string.favorite_error_del_common)
        } else {
            ToastUtil.getInstance().showToastRes(R.string.favorite_error_not_svip)
        }
    }
}
