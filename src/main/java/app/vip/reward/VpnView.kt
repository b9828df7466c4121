package app.vip.reward

import androidx.fragment.app.Fragment
import com.syvonix.connect.view.widget.VpnHeadView
import com.pv.common.model.ServeSite

/**
 * Screen contract the presenter drives; fragment supplies the activity for dialogs.
 */
interface VpnView {

    val fragment: Fragment

    fun setLoading(loading: Boolean)

    fun bindSite(server: ServeSite)

    fun showRewardDialog()

    fun showWaiting()

    fun setShareVisible(visible: Boolean)

    fun applyState(state: VpnHeadView.ConnectState)

    fun onConnected()
}
