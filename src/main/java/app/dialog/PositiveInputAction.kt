/*
 * Builds the input dialog and gives its buttons to ResultCallbackHandler and DialogCancelHandler.
 * Both handlers receive this action, and through it the activity and the callback they need.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

/**
 * A dialog with one input field: "OK" removes it and passes the text to callback, the close
 * button only removes it.
 */
internal class PositiveInputAction(
	val activity: Activity,
	private val titleRes: Int,
	val callback: (String) -> Unit
) : () -> Unit {
	override fun invoke() {
		val builder = DialogBuilder()
		builder.titleRes = titleRes
		builder.setEditorInit { }
		builder.setPositiveButton(R.string.profile_dialog_common_positive, ResultCallbackHandler(this))
		builder.setCancelButton(DialogCancelHandler(this))
		builder.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
		DialogUtil.showDialog(activity, builder.create(activity))
	}
}
