/*
 * Finishes the owning activity on any message, whatever its content, and reports the message as
 * handled.
 */
package app.referral.ui

import android.os.Handler
import android.os.Message
import android.app.Activity

class FinishHandlerCallback(private val owner: Activity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        owner.finish()
        return true
    }
}
