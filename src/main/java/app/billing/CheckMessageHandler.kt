package app.billing

import android.os.Handler
import android.os.Message
import app.account.AccountManager
import app.vpn.task.CheckOrderTask
import app.vpn.task.RemoteUserTask

/**
 * Runs one check step; msg.what is the attempt number, and any value past retryCount ends the
 * check as failed.
 */
class CheckMessageHandler(private val holder: PurchaseStateCycler.HandlerHolder) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what in 0..holder.cycler.retryCount) {
            // From attempt 2 on, with an order id and payType not "12", the order is queried
            // directly instead of refreshing the user.
            if (holder.cycler.payType != "12" && what >= 2 && holder.cycler.orderId.isNotEmpty()) {
                val remote = holder.cycler.remote() as RemoteUserTask
                AppExecutor.instance.execute(CheckOrderTask(remote, holder.cycler.orderId, OrderStateCallback(holder.cycler)))
            } else {
                AccountManager.instance.refreshUser(false, CheckOrderCallback(holder.cycler, what))
            }
            return true
        }
        holder.cycler.onResult(false)
        return true
    }
}
