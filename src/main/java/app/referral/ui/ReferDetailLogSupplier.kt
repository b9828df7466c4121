/*
 * Builds the log message for the referrer detail sync, reading the plan token each time it is
 * called.
 */
package app.referral.ui

import app.account.AccountManager

object ReferDetailLogSupplier : () -> String {
    override fun invoke(): String {
        return "sync syncReferDetailInfo: " + AccountManager.instance.account.plan.getToken()
    }
}
