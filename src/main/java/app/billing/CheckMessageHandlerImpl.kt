/*
 * Runs the server order check when the cycler's handler delivers its check message, passing the
 * order id, token and a GoogleCheckCallback. Other message codes are ignored but still marked
 * handled.
 */
package app.billing

import android.os.Handler
import android.os.Message
import app.vpn.task.RemoteUserTask

class CheckMessageHandlerImpl(private val holder: GooglePayCycler.HandlerHolder) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == holder.cycler.checkWhat) {
            RemoteUserTask.instance.checkGooglePayOrder(
                holder.cycler.orderId,
                holder.cycler.purchaseToken,
                GoogleCheckCallback(holder.cycler)
            )
        }
        return true
    }
}
