/*
 * Shows a vertical red-line dialog whose content is the pc_need_svip string with tappable links,
 * and whose go-pay button runs onPay before passing the dialog to DialogUtil.removeDialog.
 */
package app.dialog

import android.app.Activity
import android.text.method.LinkMovementMethod
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

internal class SvipDialog(
    private val activity: Activity,
    private val onPay: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        val content = activity.getString(R.string.pc_need_svip)
        val builder = DialogBuilder()
        builder.iconRes = R.drawable.ic_launcher_splash
        // If the resource string is empty, no content text or link styling is set, and the dialog
        // shows only its icon and button.
        if (content.isNotEmpty()) {
            builder.contentText = content
            // Same steps as LinkTextViewStyler: LinkMovementMethod makes links tappable, and the
            // transparent highlight hides the tap color.
            builder.contentCallback = {
                it.movementMethod = LinkMovementMethod.getInstance()
                val color: Int = activity.resources.getColor(android.R.color.transparent)
                it.highlightColor = color
            }
        }
        builder.setPositiveButton(R.string.gms_go_pay) {
            onPay()
            DialogUtil.instance.removeDialog(activity, it)
        }
        builder.useVerticalLayout()
        builder.style = DialogBuilderApi.DialogStyle.RED_LINE
        val dialog = builder.create(activity)
        DialogUtil.instance.showDialog(activity, dialog)
    }
}
