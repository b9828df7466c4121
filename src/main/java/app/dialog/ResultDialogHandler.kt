/*
 * Button callback whose only action is passing the dialog and stored activity to
 * DialogUtil.removeDialog.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

class ResultDialogHandler(private val activity: Activity) : Function1<AbstractDialog, Unit> {

	override fun invoke(it: AbstractDialog) = DialogUtil.instance.removeDialog(activity, it)
}
