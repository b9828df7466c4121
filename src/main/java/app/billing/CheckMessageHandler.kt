/*
 * Handles the cycler's check messages, using each message code as the attempt number. Codes within
 * the retry budget start another check; any code past it ends the cycle with a failed result.
 */
package app.billing

import app.util.AppExecutor
import android.os.Handler
import android.os.Message
import app.account.AccountManager
import app.vpn.task.CheckOrderTask
import app.vpn.task.RemoteUserTask

class CheckMessageHandler(private val cycler: PurchaseStateCycler) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what in 0..cycler.retryCount) {
            // The order is queried directly only from attempt 2 on, with a known order id and
            // payType other than "12". Otherwise the user account is refreshed.
            if (cycler.payType != "12" && what >= 2 && cycler.orderId.isNotEmpty()) {
                val remote = RemoteUserTask.instance
                AppExecutor.instance.execute(CheckOrderTask(remote, cycler.orderId, ConnectCallback(cycler)))
            } else {
                AccountManager.instance.refreshUser(false, RetryCallback(cycler, what))
            }
            return true
        }
        // For example, with retryCount 5, a message with code 6 lands here.
        cycler.onResult(false)
        return true
    }
}
