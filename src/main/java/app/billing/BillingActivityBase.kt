/*
 * Keeps the host activity from attach until onDestroy, and caches the account's pay type and plan
 * start time, which refresh reads again.
 */
package app.billing

import android.app.Activity
import app.account.AccountManager
import app.account.PayType
import app.account.payType

abstract class BillingActivityBase : PayLifecycle {
    var activity: Activity? = null
    val account by lazy { AccountManager.get().account }
    /**
     * Reading account here resolves the lazy lookup while the object is being constructed.
     */
    var config:PayType = account.payType
    var lastUpdate: Long = account.plan.getStartTime()

    override fun attach(activity: Activity) {
        this.activity = activity
    }

    fun refresh() {
        config = account.payType
        lastUpdate = account.plan.getStartTime()
    }

    override fun onDestroy() {
        activity = null
    }

    companion object
}
