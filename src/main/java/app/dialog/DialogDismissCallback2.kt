/*
 * Dialog callback that hands the dialog to DialogUtil.removeDialog for the stored activity, and
 * only then runs onDismiss.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import app.util.DialogUtil

class DialogDismissCallback2(
	private val activity: Activity,
	private val onDismiss: () -> Unit
) : Function1<Dialog, Unit> {

	override fun invoke(it: Dialog) {
		DialogUtil.instance.removeDialog(activity, it)
		onDismiss()
	}
}
