/*
 * Button callback that passes the dialog and the owner's activity to DialogUtil.removeDialog and
 * does nothing else.
 */
package app.dialog

import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

internal class ResultForwardDialog(private val owner: UpdateDialogAction, s: String, sequence: CharSequence) :
	Function1<AbstractDialog, Unit> {
	override fun invoke(dialog: AbstractDialog) {
		DialogUtil.instance.removeDialog(owner.activity, dialog)
	}
}
