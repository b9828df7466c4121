/*
 * Shows a non-cancelable vertical red-line dialog with a text editor hinted for an invite code,
 * with both buttons bound to TransferResultConsumer instances that carry this object.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R
import unnamed.TransferResultConsumer

class InviteCodeDialog(@JvmField val activity: Activity, @JvmField val onResult: (String) -> Unit) : Function0<Unit> {

	override fun invoke() {
		DialogBuilder().let {
			it.titleRes = R.string.invite_code_promote_title
			it.setEditorInit {
				it.hint = activity.getString(R.string.invite_code_promote_hint)
			}
			// OK removes the dialog given to the button, then hands its text on; Cancel only removes it.
			it.setPositiveButton(R.string.profile_dialog_common_positive, TransferResultConsumer(0, this))
			// The leading integer tells the shared consumer which button it serves: 0 for the
			// positive button above, 1 for this negative one.
			it.setNegativeButton(R.string.dialog_cancel, TransferResultConsumer(1, this))
			it.setCancelable(false)
			it.useVerticalLayout()
			it.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
			DialogUtil.instance.showDialog(activity, it.create(activity))
		}
	}
}
