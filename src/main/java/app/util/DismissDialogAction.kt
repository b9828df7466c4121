/*
 * Dismisses the dialog held by its parent DismissIfShowingAction, reading it when invoked.
 */
package app.util

class DismissDialogAction(private val parent: DismissIfShowingAction) : () -> Unit {

    override fun invoke() {
        parent.dialog.dismiss()
    }
}
