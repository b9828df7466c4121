/*
 * Handles a favourite name the user submits. An empty name only shows a toast. Any other name
 * opens a loading dialog and asks the presenter's task to load the profile under that name, with
 * FavoriteErrorToast closing the dialog afterwards.
 */
package app.vip.reward

import android.app.Activity
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.R
import com.pv.common.model.SSProfile

class FavoriteNameSubmit(
    private val presenter: VpnPresenter,
    private val activity: Activity,
    private val profile: SSProfile
) : (String) -> Unit {
    override fun invoke(name: String) {
        if (name.isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.favorite_name_empty_toast)
        } else {
            LoadingDialog.show(activity, false)
            presenter.vpnTask.loadProfile(name, profile, FavoriteErrorToast)
        }
    }
}
