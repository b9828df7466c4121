/*
 * Dialog callback that passes the given dialog and the owner's activity to
 * DialogUtil.removeDialog.
 */
package app.dialog

import android.app.Dialog
import app.util.DialogUtil

internal class DialogCancelHandler(private val owner: PositiveInputAction) : Function1<Dialog, Unit> {
	override fun invoke(dialog: Dialog) {
		DialogUtil.instance.removeDialog(owner.activity, dialog)
	}
}
