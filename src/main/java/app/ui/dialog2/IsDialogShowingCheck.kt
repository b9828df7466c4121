/*
 * Passes runIf the tracked loading dialog's showing flag and the dismiss action; if no dialog is
 * tracked, there is no call.
 */
package app.ui.dialog2

import app.util.runIf

internal object IsDialogShowingCheck : Function0<Unit> {
    override fun invoke() {
        LoadingDialog.current?.let {
            runIf(it.isShowing, DismissCurrentDialogAction)
        }
    }
}
