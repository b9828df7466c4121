/*
 * Handles the result of saving a favorite: reloads the sites on success or shows a toast chosen by
 * the error on failure.
 */
package app.referral.ui

import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import app.hosts.Error
import com.syvonix.connect.R

class VpnFavoriteResultHandler(private val parent: FavoriteNameSubmitHandler) : (Error) -> Unit {
    override fun invoke(error: Error) {
        // This closes the dialog FavoriteNameSubmitHandler showed before the save.
        LoadingDialog.dismissCurrent()
        if (error == Error.NO_ERROR) {
            parent.parent.present.loadSites()
        } else {
            // Error codes are matched by their ordinal
            when (error.code.ordinal) {
                // Ordinals 31 to 34 each have their own message; for example 32 shows the
                // max-sites toast, and 35 or 0 falls through to the common one.
                31 -> ToastUtil.getInstance().showToastRes(R.string.favorite_error_not_svip)
                32 -> ToastUtil.getInstance().showToastRes(R.string.favorite_error_max_sites)
                33 -> ToastUtil.getInstance().showToastRes(R.string.favorite_error_name_long)
                34 -> ToastUtil.getInstance().showToastRes(R.string.favorite_error_permission_denied)
                else -> ToastUtil.getInstance().showToastRes(R.string.favorite_error_common)
            }
        }
    }
}
