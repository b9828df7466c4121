/*
 * Holds one Google Pay order's verification state and drives its polling. startCheck stores the
 * order data and posts the first check message to a main-looper Handler. CheckMessageHandlerImpl
 * answers each message with a server check. GoogleCheckCallback then reposts it with a delay,
 * gives up, or moves on to an account check, always finishing through resultCallback.
 */
package app.billing

import android.os.Handler
import android.os.Looper
import app.account.PayType
import org.json.JSONObject

class GooglePayCycler {

    var startTime = 0L
    /**
     * Read and incremented only by GoogleCheckCallback; compared with maxRetry to stop polling.
     */
    var retryCount = 0
    val maxRetry = 15
    val checkWhat = 1
    /**
     * HandlerHolder is the initializer, so the Handler is built on the first access to value and
     * then shared by every message of this cycler.
     */
    val handlerLazy = lazy(HandlerHolder())
    var orderId = ""
    var purchaseToken = ""
    var grade = PayType.NORMAL
    /**
     * Starts as a no-op so that a callback firing before startCheck has no effect.
     */
    var resultCallback: (Boolean) -> Unit = IgnoreBooleanResult
    var feedback = JSONObject()

    fun startCheck(orderId: String, purchaseToken: String, startTime: Long, grade: PayType, feedback: JSONObject, resultCallback: (Boolean) -> Unit) {
        this.orderId = orderId
        this.purchaseToken = purchaseToken
        this.startTime = startTime
        this.grade = grade
        this.resultCallback = resultCallback
        this.feedback = feedback
        // The first check is sent without delay; later ones are delayed by GoogleCheckCallback.
        handlerLazy.value.sendEmptyMessage(checkWhat)
    }

    inner class HandlerHolder : () -> Handler {

        /**
         * Gives the message callback access to the outer cycler's current fields.
         */
        val cycler get() = this@GooglePayCycler

        override fun invoke() = Handler(Looper.getMainLooper(), CheckMessageHandlerImpl(this))
    }

    companion object {

        /**
         * Writes "num" into the cycler's own feedback object, so each call overwrites the previous
         * value. Returns an empty string if writing or serializing throws.
         */
        fun buildFeedback(cycler: GooglePayCycler, type: Int): String {
            return try {
                cycler.feedback.put("num", type)
                cycler.feedback.toString()
            } catch (e: Exception) {
                ""
            }
        }
    }

    object IgnoreBooleanResult : (Boolean) -> Unit {

        override fun invoke(value: Boolean) {
        }
    }
}
