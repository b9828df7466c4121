/*
 * Builds a lazily evaluated log line that sets the cycler's account id and grade beside the
 * current plan start time and pay type.
 */
package app.billing

import app.account.AccountManager
import app.account.payType

class CheckLogMessage(private val cycler: PurchaseStateCycler) : () -> String {
    override fun invoke(): String {
        return "check result: [${cycler.accountId} - ${AccountManager.getInstance().account.plan.getStartTime()}] [${cycler.grade} ${AccountManager.getInstance().account.payType}] "
    }
}
