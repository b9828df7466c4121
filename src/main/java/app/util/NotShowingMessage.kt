/*
 * Builds the log line for a dialog that ShowDialogAction dropped from its list because it was not
 * showing.
 */
package app.util

import android.app.Dialog

class NotShowingMessage(private val dialog: Dialog) : () -> String {

    override fun invoke(): String {

        return StringBuilder("dismiss not show dialog: ").append(dialog).toString()
    }

}
