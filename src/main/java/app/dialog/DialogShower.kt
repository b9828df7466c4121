/*
 * Provides a Dialog callback that removes the dialog via DialogUtil when an activity exists.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import app.util.DialogUtil

class DialogShower(
    private val activity: Activity?
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        activity?.let { DialogUtil.removeDialog(it, dialog) }
    }

}
