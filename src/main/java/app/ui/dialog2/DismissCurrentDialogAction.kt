/*
 * Dismisses the tracked loading dialog and does nothing when none is recorded.
 */
package app.ui.dialog2

internal object DismissCurrentDialogAction : Function0<Unit> {
    override fun invoke() {
        LoadingDialog.current?.dismiss()
    }
}
