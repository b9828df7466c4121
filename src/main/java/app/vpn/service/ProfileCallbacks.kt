package app.vpn.service

import app.dao.VpnSite
import app.hosts.Error
import com.pv.common.model.FavoriteRoute
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile

interface ProfileCallbacks {
    fun loadProfile(
        vopnToken: String,
        requestParam: SSProfile,
        callback: (Error) -> Unit,
    )

    /**
     * The listener always gets a non-null Error; the profile is null on a failure, and the dialog
     * may be null.
     */
    fun loadRoutes(
        requestParam: ProfileParam,
        listener: (SSProfile?, SSProfile.IDialog?, Error) -> Unit,
    )

    fun loadFavorites(callback: (List<VpnSite>, List<FavoriteRoute>) -> Unit)
}
