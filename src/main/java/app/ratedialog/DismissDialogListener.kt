/*
 * Click listener that dismisses the given dialog whenever its view is tapped.
 */
package app.ratedialog

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
