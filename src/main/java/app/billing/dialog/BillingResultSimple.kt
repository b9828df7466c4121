/*
 * Takes the shape of DialogBuilder's button callbacks and only removes the passed dialog from the
 * activity via DialogUtil.
 */
package app.billing.dialog

import android.app.Activity
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

class BillingResultSimple(val activity: Activity) : Function1<AbstractDialog, Unit> {
    override fun invoke(dialog: AbstractDialog) {
        DialogUtil.instance.removeDialog(activity, dialog)
    }
}
