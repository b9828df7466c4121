/*
 * Button callback that removes the dialog for the activity and then runs the no-argument callback,
 * in that order.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

class ResultDialogWithCallback(private val activity: Activity,
							   private val callback: () -> Unit) : Function1<AbstractDialog, Unit> {

	override fun invoke(dialog: AbstractDialog) {
		DialogUtil.instance.removeDialog(activity, dialog)
		callback()
	}
}
