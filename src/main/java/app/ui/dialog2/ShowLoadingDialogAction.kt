/*
 * Replaces the tracked loading dialog with a new one for the activity and applies isCancel before
 * showing it.
 */
package app.ui.dialog2

import android.app.Activity

internal class ShowLoadingDialogAction(val activity: Activity, val isCancel: Boolean) : Function0<Unit> {
    override fun invoke() {
        LoadingDialog.dismissCurrent()
        LoadingDialog.current = LoadingDialog(activity)

        LoadingDialog.current?.apply {
            setCancelable(isCancel)
            show()
        }

        LoadingDialog.currentActivity = activity
    }
}
