package app.dialog

import android.app.Activity
import app.ext.ViewUtils
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil
import app.hosts.DeviceInfo
import com.syvonix.connect.view.SimpleWebActivity

class ResultDialogThenOpen(private val activity: Activity) : Function1<AbstractDialog, Unit> {

	override fun invoke(it: AbstractDialog) {
		DialogUtil.instance.removeDialog(activity, it)
		// The dialog is removed first. isDestroyed is read now, not when the posted page open
		// runs.
		ViewUtils.postCatching(activity.isDestroyed) { SimpleWebActivity.start(activity, DeviceInfo.gmsInstallUrl) }
	}
}
