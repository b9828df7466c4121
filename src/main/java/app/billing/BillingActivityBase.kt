package app.billing

import android.app.Activity
import app.account.AccountManager
import app.account.PayType
import app.hosts.Constant

abstract class BillingActivityBase : PayLifecycle, Constant {
    var activity: Activity? = null
    val account by lazy { AccountManager.get().account }
    /**
     * These initializers read account, so the lazy account loads at construction. Call refresh to
     * resync them later.
     */
    var config:PayType = account.payType
    var lastUpdate: Long = account.plan.timestamp

    override fun attach(activity: Activity) {
        this.activity = activity
    }

    fun refresh() {
        config = account.payType
        lastUpdate = account.plan.timestamp
    }

    override fun onDestroy() {
        activity = null
    }

    companion object
}
