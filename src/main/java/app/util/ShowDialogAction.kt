/*
 * Records a dialog in its activity's list, creating the list on first use, then shows the dialog.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

class ShowDialogAction(private val activity: Activity, private val dialog: Dialog) : () -> Unit {

    override fun invoke() {

        val currentList = DialogUtil.actMap[activity] ?: mutableListOf<Dialog>().also { DialogUtil.actMap[activity] = it }

        // Past 10 tracked dialogs, drop the ones that are no longer showing
        if (currentList.size > 10) {

            // Iterating over a copy lets items be removed mid-loop. For example, 11 tracked
            // dialogs with 3 showing leave 3, then 4 after the add.
            val toList = currentList.toList()

            toList.forEach {
                if (!it.isShowing) {
                    currentList.remove(it)

                    if (LogFlags.enabled) {
                        Log.d("${LogFlags.tagPrefix}_DialogUtil", TraceLog.format(NotShowingMessage(it)))
                    }
                }
            }

        }

        // Added before show, so a dialog shown twice appears twice in the list.
        currentList.add(dialog)

        dialog.show()
    }
}
