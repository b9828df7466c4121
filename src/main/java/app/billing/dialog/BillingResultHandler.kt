/*
 * Dialog button callback that removes the given dialog from the activity through DialogUtil and
 * does nothing else.
 */
package app.billing.dialog

import android.app.Activity
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

class BillingResultHandler(val activity: Activity) : (AbstractDialog) -> Unit {
    override fun invoke(dialog: AbstractDialog) {
        DialogUtil.instance.removeDialog(activity, dialog)
    }

}
