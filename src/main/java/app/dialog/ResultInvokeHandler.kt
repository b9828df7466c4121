/*
 * Button callback that calls the owner's callback with the owner's text and does not remove the
 * dialog.
 */
package app.dialog

import app.ui.dialog2.AbstractDialog

internal class ResultInvokeHandler(private val owner: UpdateDialogAction, s: String, sequence: CharSequence) :
	Function1<AbstractDialog, Unit> {
	override fun invoke(dialog: AbstractDialog) {
		owner.callback(owner.text)
	}
}
