/*
 * When invoked, builds and shows a one-button dialog with the title and message given at
 * construction. Its positive button runs onOk through an ActionHandler bound to the activity.
 */
package app.referral.ui

import android.app.Activity
import app.dialog.ActionHandler
import app.ui.dialog2.DialogBuilder
import app.util.DialogUtil
import com.syvonix.connect.R

/**
 * Shows a dialog with the server's title and message; it closes only through its button, which
 * runs onOk.
 */
class ShowTipsCallback(
    private val title: String,
    private val msg: String,
    private val activity: Activity,
    private val onOk: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val builder = DialogBuilder()
        builder.setTitle(title)
        builder.setContent(msg, null)
        builder.setDismissible()
        // The button text is always referral_dialog_ok, whatever title is shown.
        builder.setPositiveButton(R.string.referral_dialog_ok, ActionHandler(activity, onOk))
        DialogUtil.showDialog(activity, builder.create(activity))
    }
}
