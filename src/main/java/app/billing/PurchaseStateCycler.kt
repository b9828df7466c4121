/*
 * Holds the parameters of one purchase-state recheck and starts it on the main thread.
 * scheduleCheck stores the account id, grade, order id, pay type and callback, then posts message
 * 0 to a handler that uses CheckMessageHandler. needsRecheck compares the stored values with the
 * current account.
 */
package app.billing

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.log.LogFlags
import app.log.TraceLog

class PurchaseStateCycler {
    var accountId: Long = 0
    var grade: PayType = PayType.NORMAL
    var onResult: (Boolean) -> Unit = {}
    /**
     * Defaults to 2 and becomes 10 for pay type "12"; it is not reset, so a reused cycler keeps
     * 10.
     */
    var retryCount: Int = 2
    var orderId: String = ""
    var payType: String = ""
    /**
     * Created on first use and bound to the main looper, so messages are handled on the main
     * thread.
     */
    val handler by lazy {
        Handler(Looper.getMainLooper(), CheckMessageHandler(this))
    }

    fun scheduleCheck(
        accountId: Long,
        grade: PayType,
        orderId: String,
        payType: String,
        callback: (Boolean) -> Unit
    ) {
        this.accountId = accountId
        this.grade = grade
        this.onResult = callback
        this.orderId = orderId
        this.payType = payType
        if (payType == "12") {
            retryCount = 10
        }
        // With zero delay the message is still queued, so handling happens after this call
        // returns.
        handler.sendEmptyMessageDelayed(0, 0)
    }


    companion object {

        /**
         * Returns true only when the current account pays and the cycler's grade is not PAY or its
         * account id differs from the plan start time. For example, a paying account with start
         * time 100 and a cycler holding PAY and 100 gives false, while grade NORMAL gives true; an
         * account that does not pay always gives false.
         */
        fun needsRecheck(cycler: PurchaseStateCycler): Boolean {
            val checkLog = CheckLogMessage(cycler)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_CyclerCheck", TraceLog.format(checkLog))
            }
            return if (AccountManager.getInstance().account.payType == PayType.PAY) {
                if (cycler.grade == PayType.PAY
                    && cycler.accountId == AccountManager.getInstance().account.plan.getStartTime()
                ) {
                    false
                } else {
                    true
                }
            } else {
                false
            }
        }

    }

}
