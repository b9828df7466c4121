package app.referral.ui

import android.os.Handler
import android.os.Message
import com.syvonix.connect.view.RefundActivity

class FinishHandlerCallback(private val owner: RefundActivity) : Handler.Callback {
    /**
     * Any message finishes the activity. Returning true marks the message handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        owner.finish()
        return true
    }
}
