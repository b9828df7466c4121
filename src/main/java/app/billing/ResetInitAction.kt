/*
 * Dismisses whatever loading dialog is current; callers post it to the main thread.
 */
package app.billing

import app.ui.dialog2.LoadingDialog

object ResetInitAction : () -> Unit {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
    }
}
