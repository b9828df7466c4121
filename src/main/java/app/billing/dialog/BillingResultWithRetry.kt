/*
 * Removes the passed dialog from the held activity, then calls onComplete; a click does nothing
 * beyond these two steps.
 */
package app.billing.dialog

import android.app.Activity
import app.ui.dialog2.AbstractDialog
import app.util.DialogUtil

internal class BillingResultWithRetry(val activity: Activity, val onComplete: () -> Unit) : (AbstractDialog) -> Unit {
    override fun invoke(dialog: AbstractDialog) {
        DialogUtil.instance.removeDialog(activity, dialog)
        onComplete()
    }
}
