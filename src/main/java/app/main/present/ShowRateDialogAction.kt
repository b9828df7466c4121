/*
 * Shows the rate dialog over the activity with the initial rating, wiring RateClickListener so the
 * chosen value reaches this presenter.
 */
package app.main.present

import android.app.Activity
import app.ratedialog.RateDialog

class ShowRateDialogAction(val presenter : MainPresenterBase, val activity : Activity, val initialRating : Int) : () -> Unit {
    override fun invoke() {
        RateDialog.show(activity, "", "", "", "", -1, initialRating, RateClickListener(this))
    }
}
