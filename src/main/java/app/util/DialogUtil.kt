/*
 * Tracks dialogs per activity in an insertion-ordered map. showDialog hands the work to
 * ShowDialogAction, which records and shows the dialog. removeDialog dismisses the dialog and
 * stops tracking it, and the lazily created lifecycle callbacks clear an activity's entry when it
 * is destroyed.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

object DialogUtil {
    @JvmField
    val instance = this
    fun getInstance() = this
    val life: DialogLifecycleCallbacks by lazy(LifecycleFactory)

    val actMap: MutableMap<Activity, MutableList<Dialog>> by lazy(ActMapFactory)

    fun removeDialog(activity: Activity, dialog: Dialog) {
        activity.isDestroyed.ifFalse(DismissIfShowingAction(dialog))

        // Stops tracking the dialog even when the activity is already destroyed and the dismiss
        // was skipped.
        actMap[activity]?.remove(dialog)

        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_DialogUtil", TraceLog.format(DismissLogMessage(activity, dialog)))
        }
    }

    fun showDialog(activity: Activity, dialog: Dialog) {
        activity.isDestroyed.ifFalse(ShowDialogAction(activity, dialog))

        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_DialogUtil", TraceLog.format(ShowDialogLogMessage(activity, dialog)))
        }
    }
}
