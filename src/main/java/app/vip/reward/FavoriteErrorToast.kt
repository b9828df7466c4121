/*
 * Handles the result of a favourite request: it closes the current loading dialog, then, for any
 * error other than NO_ERROR, shows one toast chosen by the position of the error's code in its
 * enum.
 */
package app.vip.reward

import app.hosts.Error
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.R

object FavoriteErrorToast : (Error) -> Unit {
    override fun invoke(error: Error) {
        // This runs before the error check, so the dialog also closes on NO_ERROR.
        LoadingDialog.dismissCurrent()
        if (error != Error.NO_ERROR) {
            // favourite error codes, matched by their position in the code enum
            when (error.code.ordinal) {
                31 -> ToastUtil.instance.showToastRes(R.string.favorite_error_not_svip)
                32 -> ToastUtil.instance.showToastRes(R.string.favorite_error_max_sites)
                33 -> ToastUtil.instance.showToastRes(R.string.favorite_error_name_long)
                34 -> ToastUtil.instance.showToastRes(R.string.favorite_error_permission_denied)
                else -> ToastUtil.instance.showToastRes(R.string.favorite_error_common)
            }
        }
    }
}
