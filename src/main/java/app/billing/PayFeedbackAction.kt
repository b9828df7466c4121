/*
 * Sends a PAY_FEEDBACK account event with the pending result's message2, or an empty string when
 * no result is pending.
 */
package app.billing

import app.account.AccountEvent
import app.account.AccountManager
import app.account.AuthResult

class PayFeedbackAction(private val action: FeedbackDialogAction) : () -> Unit {

    override fun invoke() =
        AccountManager.instance.notifyEvent(
            AccountEvent.PAY_FEEDBACK,
            AuthResult(
                AuthResult.ResultCode.SUCCESS,
                action.callback.controller.pendingResultInfo?.message2 ?: ""
            )
        )
}
