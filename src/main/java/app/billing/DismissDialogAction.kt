/*
 * Calls LoadingDialog.show with false on the holder's activity, if one is still attached.
 */
package app.billing

import app.ui.dialog2.LoadingDialog

class DismissDialogAction(val activityHolder: BillingActivityBase) : () -> Unit {

    override fun invoke() {
        activityHolder.activity?.also {
            LoadingDialog.show(it, false)
        }
    }
}
