/*
 * ResultInvokeHandler and ResultForwardDialog each receive this action together with the title and
 * message, and LinkTextViewStyler styles the content; the two buttons sit side by side.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.DialogBuilder
import app.util.DialogUtil
import com.syvonix.connect.R

/**
 * Shows an update: title, message (links clickable), "update" passes text to callback and keeps
 * the dialog (a forced update stays on screen), "cancel" removes it.
 */
internal class UpdateDialogAction(
	val activity: Activity,
	private val title: String,
	private val message: CharSequence,
	val text: String,
	val callback: (String) -> Unit
) : () -> Unit {
	override fun invoke() {
		val builder = DialogBuilder()
		builder.iconRes = R.drawable.ic_launcher_splash
		builder.setTitle(title)
		builder.setContent(message, LinkTextViewStyler(this, title, message))
		// text, here the update's URL, reaches callback through this handler.
		builder.setPositiveButton(R.string.update_now, ResultInvokeHandler(this, title, message))
		builder.setNegativeButton(R.string.dialog_cancel, ResultForwardDialog(this, title, message))
		builder.useHorizontalLayout()
		DialogUtil.showDialog(activity, builder.create(activity))
	}
}
