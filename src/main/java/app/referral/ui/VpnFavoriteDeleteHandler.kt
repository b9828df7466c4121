package app.referral.ui

import app.common.ViewUtils
import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.AppPrefs
import app.util.ToastUtil
import com.syvonix.connect.R
import com.syvonix.connect.view.VpnSiteActivity

class VpnFavoriteDeleteHandler(private val parent: FavoriteDeleteAction) : (Error) -> Unit {
    override fun invoke(error: Error) {
        // Dismissed first, so the loading dialog closes on every outcome.
        LoadingDialog.dismissCurrent()
        if (error == Error.success()) {
            // The deleted route was the selected one: fall back to the default route
            if (parent.route.id == AppPrefs.instance.selectedRouteId()) {
                val activity = parent.parent.activity
                ViewUtils.switchRoute(activity, ViewUtils.defaultRoute(activity))
            }
            VpnSiteActivity.getPresentOf(parent.parent.activity).refresh()
        } else if (error.code.ordinal != 31) {
            ToastUtil.getInstance().showToastRes(R.string.favorite_error_del_common)
        } else {
            ToastUtil.getInstance().showToastRes(R.string.favorite_error_not_svip)
        }
    }
}
