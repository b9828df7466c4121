/*
 * Runs on the main thread after a purchase check and first dismisses the current loading dialog.
 * On success it tracks the purchase in the background. On failure it reports a pay event and, if
 * an activity is attached, asks the user whether to send feedback.
 */
package app.billing

import app.util.AppExecutor
import app.account.R
import app.billing.dialog.BillingResultHandler
import app.billing.dialog.BillingResultWithAction
import app.ui.dialog2.DialogBuilder
import app.util.DialogUtil
import app.vpn.task.FeedBackManager
import app.dao.PurchaseTrackTask

class FeedbackDialogAction(val callback: FeedbackResultCallback, private val success: Boolean) : () -> Unit {

    override fun invoke() {
        AppExecutor.instance.runOnMainThread(ResetInitAction)
        if (success) {
            val params = callback.controller.pendingResultInfo
            val productID = params?.productId ?: ""
            val purchaseToken = params?.purchaseToken ?: ""
            // Tracking needs both values, and a missing pending result turns both into empty
            // strings, so nothing is tracked then.
            if (productID.isNotEmpty() && purchaseToken.isNotEmpty()) {
                AppExecutor.instance.executeAsync(PurchaseTrackTask(productID, purchaseToken))
            }
        } else {
            // Failures are reported as type 1 pay events carrying message2, or an empty string
            // when no result is pending.
            FeedBackManager.instance.reportPayEvent(1, callback.controller.pendingResultInfo?.message2 ?: "")
            // The dialog is skipped when no activity is attached, but the failure report above is
            // still sent.
            callback.controller.activity?.also {
                // Passed with the activity to BillingResultWithAction for the positive button; the
                // negative button gets only BillingResultHandler.
                val dialog = PayFeedbackAction(this)
                DialogUtil.instance.showDialog(
                    it, DialogBuilder().apply {
                        iconRes = R.drawable.ic_launcher_splash
                        titleRes = R.string.pay_ask_feed_back
                        contentRes = R.string.pay_ask_feed_back_tips
                        setPositiveButton(R.string.pay_feedback_now, BillingResultWithAction(it, dialog))
                        setNegativeButton(R.string.pay_cancel, BillingResultHandler(it))
                    }.create(it)
                )
            }
        }
    }
}
