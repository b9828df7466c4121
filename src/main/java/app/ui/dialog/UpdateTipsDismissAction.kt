/*
 * Dismisses the dialog held in UpdateTipsDialog.instance, if there is one.
 */
package app.ui.dialog

object UpdateTipsDismissAction : () -> Unit {
    override fun invoke() {
        UpdateTipsDialog.instance?.dismiss()
    }
}
