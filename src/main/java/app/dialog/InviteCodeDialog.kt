package app.dialog

import android.app.Activity
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

class InviteCodeDialog(private val activity: Activity, private val onResult: (String) -> Unit) : Function0<Unit> {

	override fun invoke() {
		DialogBuilder().let {
			it.titleRes = R.string.invite_code_promote_title
			it.setEditorInit {
				// Inside setEditorInit, it is the editor, not the builder.
				it.hint = activity.getString(R.string.invite_code_promote_hint)
			}
			it.setPositiveButton(R.string.profile_dialog_common_positive, {
				// Here it is the dialog given to the button. The dialog is not removed here.
				onResult(it.inputText)
			})
			it.setNegativeButton(R.string.dialog_cancel, {})
			// Back press and outside touches are not meant to close this dialog.
			it.setCancelable(false)
			it.useVerticalLayout()
			it.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
			DialogUtil.instance.showDialog(activity, it.create(activity))
		}
	}
}
