package app.billing

/**
 * Dismisses whichever loading dialog is current; callers post it to the main thread.
 */
object ResetInitAction : () -> Unit {

    override fun invoke() {
        LoadingDialog.dismissCurrent()
    }
}
