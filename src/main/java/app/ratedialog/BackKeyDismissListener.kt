/*
 * Key listener that dismisses a dialog when the Back key is released and consumes that event.
 */
package app.ratedialog

import android.content.DialogInterface
import android.view.KeyEvent

object BackKeyDismissListener : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Back presses and other keys return false, leaving them unhandled.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
