package app.billing

/**
 * Shows the loading dialog on the held activity; does nothing once the activity is null.
 */
class DismissDialogAction(val activityHolder: BillingActivityBase) : () -> Unit {

    override fun invoke() {
        activityHolder.activity?.also {
            LoadingDialog.show(it, false)
        }
    }
}
