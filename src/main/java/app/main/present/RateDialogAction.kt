package app.main.present

import android.app.Activity
import app.ratedialog.RateDialog

/**
 * Shows the rate dialog; the callback reads threshold and activity back from this action.
 */
class RateDialogAction(val activity: Activity, val threshold: Int) : () -> Unit {
    override fun invoke() {
        RateDialog.show(activity, "", "", "", "", -1, threshold, RateUsCallback(this))
    }
}
