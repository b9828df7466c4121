/*
 * Looks up a view by id inside a dialog, returning null when no view has that id.
 */
package app.util

import android.app.Dialog
import android.view.View

object DialogFindViewById : (Dialog, Int) -> View? {
    override fun invoke(dialog: Dialog, id: Int) = dialog.findViewById<View>(id)
}
