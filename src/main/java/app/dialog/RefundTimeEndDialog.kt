/*
 * Shows a vertical red-line dialog with the refund-time-ended title and content strings and a
 * single confirm button.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

class RefundTimeEndDialog(
    private val activity: Activity
): Function0<Unit> {
    override fun invoke() {
        val builder = DialogBuilder()
        builder.iconRes = R.drawable.ic_launcher_splash
        builder.titleRes = R.string.refund_time_end_title
        builder.contentRes = R.string.refund_time_content
        // In this builder only the positive button calls removeDialog; no dismiss listener is set,
        // so closing any other way does not reach DialogUtil here.
        builder.setPositiveButton(R.string.profile_dialog_common_positive) {
            DialogUtil.instance.removeDialog(activity, it)
        }
        builder.useVerticalLayout()
        builder.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
        val dialog =builder.create(activity)
        DialogUtil.instance.showDialog(activity, dialog)
    }
}
