/*
 * Removes the dialog first, so the callback runs with it already off screen; owner supplies both
 * the activity and the callback.
 */
package app.dialog

import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

/** The error dialog's OK: removes the dialog, then runs the task's callback. */
internal class SiteNameConfirmListener(private val owner: ErrorDialogTask) : (AbstractDialog) -> Unit {
	override fun invoke(dialog: AbstractDialog) {
		DialogUtil.removeDialog(owner.activity, dialog)
		owner.callback()
	}
}
