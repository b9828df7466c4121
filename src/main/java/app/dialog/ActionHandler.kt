package app.dialog

import android.app.Activity
import app.util.DialogUtil
import app.ui.dialog2.AbstractDialog

class ActionHandler(
    private val activity: Activity?,
    private val action: () -> Unit
) : (AbstractDialog) -> Unit {
    /**
     * Removes the dialog through DialogUtil first, then runs the action.
     */
    override fun invoke(dialog: AbstractDialog) {
        activity?.let { DialogUtil.removeDialog(it, dialog) }
        action()
    }

}
