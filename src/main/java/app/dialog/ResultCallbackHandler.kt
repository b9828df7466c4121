/*
 * Positive-button callback that removes the dialog for the owner's activity, then passes the
 * dialog's input text to the owner's callback.
 */
package app.dialog

import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

internal class ResultCallbackHandler(private val owner: PositiveInputAction) : Function1<AbstractDialog, Unit> {
	override fun invoke(dialog: AbstractDialog) {
		DialogUtil.instance.removeDialog(owner.activity, dialog)
		owner.callback(dialog.inputText)
	}
}
