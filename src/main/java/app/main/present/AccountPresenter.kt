/*
 * Reacts to account events for the main screen. The handler logs each event when logging is on. It
 * then closes the loading dialog and refreshes navigation on sign-in, sign-out or unbind-all, and
 * opens feedback on a payment feedback event.
 */
package app.main.present

import android.util.Log
import app.dialog.UpdateChecker
import app.account.AccountEvent
import app.account.AccountProvider
import app.account.AuthResult
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor

class AccountPresenter : MainPresenterBase() {

    /**
     * Built once from AccountEventsSupplier on first access, keeping the supplier's order.
     */
    val accountEvents by lazy(AccountEventsSupplier)

    var listener: UpdateChecker.UpdateHandle? = null

    val accountEventHandler: (AccountProvider, AccountEvent, AuthResult) -> Unit = { account, event, extra ->
        val logger = AccountEventLogger(event = event, extra = extra)
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_MainPresent"
            // The logger is created for every event, but it is handed to the formatter only inside
            // this enabled branch.
            val content = TraceLog.format(logger)
            Log.d(tag, content)
        }
        when (event) {
            AccountEvent.UNBIND_ALL -> {
                // Closes the loading dialog the drawer's "unbind other devices" opened.
                dismissDialog()
                refreshNavigation()
            }
            AccountEvent.SIGNIN, AccountEvent.SIGNOUT -> {
                dismissDialog()
                refreshNavigation()
            }
            AccountEvent.PAY_FEEDBACK -> {
                // Does nothing when the view or its activity is null; otherwise the feedback
                // launch, carrying this result, is run on the main thread.
                view?.getActivity()?.run {
                    AppExecutor.runOnMainThread(FeedbackLaunchAction(activity = this, params = extra))
                }
            }
            else -> {
            }
        }
    }
}
