/*
 * Builds and shows a dismissible vertical red-line dialog whose positive button is bound to a
 * SiteNameConfirmListener that holds this task.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.AbstractDialog
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

internal class ErrorDialogTask(
	val message: String,
	val title: String,
	val activity: Activity,
	val callback: () -> Unit
) : () -> Unit {

	override fun invoke() {
		val builder = DialogBuilder()
		builder.iconRes = R.drawable.ic_launcher_splash
		// An empty message falls back to the tips title string; otherwise the message itself
		// becomes the title, and the title field is passed in as the body text.
		if (message.isEmpty()) {
			builder.titleRes = R.string.tips
		} else {
			builder.setTitle(message)
		}
		val dialog: AbstractDialog = builder.setContent(title, null)
			.setPositiveButton(R.string.profile_dialog_common_positive, SiteNameConfirmListener(this))
			.setDismissible().useVerticalLayout().setStyle(DialogBuilderApi.DialogStyle.RED_LINE).create(activity)
		DialogUtil.instance.showDialog(activity, dialog)
	}
}
