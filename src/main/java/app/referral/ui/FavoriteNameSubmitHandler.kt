/*
 * Takes the name typed for a new favorite, rejects an empty one, and otherwise saves the profile
 * under that name with VpnFavoriteResultHandler reporting the outcome.
 */
package app.referral.ui

import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import app.vpn.task.SiteRouteManager
import com.syvonix.connect.R
import com.pv.common.model.SSProfile
import com.syvonix.connect.view.VpnSiteActivity

/**
 * parent is public because VpnFavoriteResultHandler reads parent.present to reload the site list.
 */
class FavoriteNameSubmitHandler(
    private val profile: SSProfile,
    val parent: VpnSiteActivity,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // An empty name only shows a toast, and no request or loading dialog is started.
        if (text.isEmpty()) {
            ToastUtil.getInstance().showToastRes(R.string.favorite_name_empty_toast)
        } else {
            LoadingDialog.show(parent, false)
            val profile = this.profile
            SiteRouteManager.loadProfile(text, profile, VpnFavoriteResultHandler(this))
        }
    }
}
