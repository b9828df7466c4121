/*
 * Builds the showDialog log line with the activity, the dialog and the tracked-dialog count, or
 * null when the activity has no list.
 */
package app.util

import android.app.Activity
import android.app.Dialog

class ShowDialogLogMessage(private val activity: Activity, private val dialog: Dialog) : () -> String {

    override fun invoke(): String {

        return StringBuilder("showDialog: ").append(activity).append("  -  ").append(dialog).append("  - ").append(DialogUtil.actMap[activity]?.size).toString()
    }
}
