/*
 * Builds the log line naming the activity and dialog when a dialog is dismissed because its
 * activity is being destroyed.
 */
package app.util

import android.app.Activity
import android.app.Dialog

class DestroyDismissMessage(private val dialog: Dialog, private val activity: Activity) : () -> String {
    override fun invoke(): String {

        return StringBuilder("dismiss at destroy: ").append(activity).append("  -  ").append(dialog).toString()
    }

}
