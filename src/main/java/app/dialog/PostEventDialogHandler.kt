/*
 * Dialog button callback that removes the dialog for the activity, then posts a new
 * EnvEmptyHolderFour on the default EventBus.
 */
package app.dialog

import app.common.LogFormatter
import android.app.Activity
import app.vpn.env.EnvEmptyHolderFour
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil
import org.greenrobot.eventbus.EventBus

class PostEventDialogHandler(private val activity: Activity) : Function1<AbstractDialog, Unit> {

	override fun invoke(it: AbstractDialog) {
		DialogUtil.instance.removeDialog(activity, it)
		EventBus.getDefault().post(EnvEmptyHolderFour())
	}
}
