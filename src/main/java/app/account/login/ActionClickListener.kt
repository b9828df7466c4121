/*
 * Runs the dialog's action on click, and only dismisses the dialog itself when no action is set.
 */
package app.account.login

import android.view.View

class ActionClickListener(private val dialog: PayRemindDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (dialog.onAction == null) {
            dialog.dismiss()
        }

        dialog.onAction?.invoke()
    }
}
