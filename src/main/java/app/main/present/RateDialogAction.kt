package app.main.present

import android.app.Activity
import app.ratedialog.RateDialog

/**
 * Shows the rate dialog (the prompt after a connect) unless the user chose "don't ask again" or
 * has rated; the callback reads threshold and activity back from this action.
 */
class RateDialogAction(val activity: Activity, val threshold: Int) : () -> Unit {
    override fun invoke() {
        if (RateDialog.hasOptedOut(activity)) return
        RateDialog.show(activity, "", "", "", "", -1, threshold, RateUsCallback(this))
    }
}
