/*
 * Moves a check result to the main thread, where FeedbackDialogAction handles it.
 */
package app.billing

import app.util.AppExecutor
class FeedbackResultCallback(val controller: PayGoogleController) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        AppExecutor.instance.runOnMainThread(FeedbackDialogAction(this, result))
    }
}
