/*
 * Builds the dismiss log line with the activity, the dialog and how many dialogs are still tracked
 * after removal, or null if none are.
 */
package app.util

import android.app.Activity
import android.app.Dialog

class DismissLogMessage(private val activity: Activity, private val dialog: Dialog) : () -> String {
    override fun invoke(): String {

        return StringBuilder("dismiss: ").append(activity).append("  -  ").append(dialog).append(" - ").append(DialogUtil.actMap[activity]?.size).toString()
    }
}
