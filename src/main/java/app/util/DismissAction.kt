/*
 * Dismisses the wrapped dialog without checking; its caller checks isShowing first.
 */
package app.util

import android.app.Dialog

class DismissAction(private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }

}
