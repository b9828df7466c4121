package app.vip.reward

import androidx.fragment.app.Fragment
import com.syvonix.connect.view.widget.VpnHeadView
import com.pv.common.model.ServeSite

/**
 * Screen contract the presenter drives; fragment supplies the activity for dialogs.
 */
interface VpnView {

    fun getFragment(): Fragment

    fun bindSite(serveSite: ServeSite)

    fun resetLayout()

    fun stopVpn(stop: Boolean)

    fun updateFreeItem()

    fun setState(state: VpnHeadView.ConnectState)

    fun updateGoPremer(show: Boolean)

    fun refreshHeadView()

    // Other names the presenter uses for the same calls.
    fun refreshUserInfo() = refreshHeadView()
    fun refreshVipInfo() = refreshHeadView()
    fun refreshGrade() = refreshHeadView()
    // This version's head view has no share entry; its Go Premium follows the account (VpnHeadView).
    fun showShareEntry(show: Boolean) {}
    fun setHeadState(state: VpnHeadView.ConnectState) = setState(state)
    fun connectVpn(stop: Boolean) = stopVpn(stop)
    fun showSite(serveSite: ServeSite) = bindSite(serveSite)
    fun showSites(serveSite: ServeSite) = bindSite(serveSite)
}
