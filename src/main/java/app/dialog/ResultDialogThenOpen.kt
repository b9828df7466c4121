/*
 * Button callback that removes the dialog, then opens SimpleWebActivity at the GMS install URL
 * unless the activity is already destroyed.
 */
package app.dialog

import android.app.Activity
import app.util.ifFalse
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil
import app.hosts.Constant
import com.syvonix.connect.view.SimpleWebActivity

class ResultDialogThenOpen(private val activity: Activity) : Function1<AbstractDialog, Unit> {

	override fun invoke(it: AbstractDialog) {
		DialogUtil.instance.removeDialog(activity, it)
		activity.isDestroyed.ifFalse { SimpleWebActivity.start(activity, Constant.GMS_INSTALL_URL) }
	}
}
