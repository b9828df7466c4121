/*
 * Dismisses its dialog through DismissDialogAction, with the dialog's isShowing passed to ifTrue.
 */
package app.util

import android.app.Dialog

class DismissIfShowingAction(val dialog: Dialog) : () -> Unit {

    override fun invoke() {
        dialog.isShowing.ifTrue(DismissDialogAction(this))
    }
}
