package app.billing

import app.account.AccountManager

/**
 * Log text comparing the cycler's account id and grade with the current account's.
 */
class CheckLogMessage(private val cycler: PurchaseStateCycler) : () -> String {
    override fun invoke(): String {
        return "check result: [${cycler.accountId} - ${AccountManager.getInstance().account.plan.accountId()}] [${cycler.grade} ${AccountManager.getInstance().account.payType}] "
    }
}
