/*
 * Builds a log line with the account plan's VIP flag, token and expiry, such as "sync
 * syncReferInfo: vip=true code=… expire=…".
 */
package app.referral.ui

import app.account.AccountManager

object SyncReferInfoLog : Function0<String> {
    override fun invoke(): String {
        val account = AccountManager.getInstance().account
        return StringBuilder("sync syncReferInfo: ").append("vip=${account.plan.isVip()} code=${account.plan.getToken()} expire=${account.plan.getExpireTime()}").toString()
    }
}
