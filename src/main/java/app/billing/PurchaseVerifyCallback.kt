/*
 * Receives the outcome of one purchase verification, reports it, and works through a shared queue
 * of pending purchases one at a time. Each call removes the next purchase from the mutable list
 * and schedules a new AcknowledgePurchaseTask on AppExecutor with that same list, so the tasks run
 * strictly in sequence. When the list is empty, the chain refreshes the user if this outcome
 * succeeded, then clears PurchaseStateHolder.checking.
 */
package app.billing

import android.util.Log
import app.account.AccountManager
import app.dao.TrackerManager
import app.hosts.Error
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import app.vpn.task.FeedBackManager
import org.json.JSONObject

class PurchaseVerifyCallback(val state: AcknowledgePurchaseTask) : Function1<Pair<Boolean?, Error?>, Unit> {
    override fun invoke(arg: Pair<Boolean?, Error?>) {
        val logContent = AcknowledgeLog(this, arg)
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_GooglPayCheck"
            val content = TraceLog.format(logContent)
            Log.d(tag, content)
        }
        var success = false
        // With autoRetry set, the outcome counts as success whatever arg holds; otherwise only
        // arg.first == true counts, so a null or false value means failure.
        if (state.autoRetry) {
            success = true
        } else {
            if (arg.first == true) {
                success = true
            }
        }
        val event = JSONObject()
        try {
            event.put("sku", state.purchase.sku)
            event.put("token", state.purchase.purchaseToken)
            event.put("success", false)
        } catch (ignore: Exception) {
        }
        if (!success) {
            // report the failed verification together with the purchase details
            FeedBackManager.instance.reportPayEvent(2, event.toString())
        } else {
            TrackerManager.instance.trackGooglePaySuccess(state.purchase.purchaseToken, event.toString())
        }
        // Example: with [B, C] left, this call removes B and queues its task with the list now
        // [C]; B's callback queues C; C's callback finds the list empty and ends the chain.
        state.pendingPurchases
                .apply {
                    if (isEmpty()) {
                        if (success) {
                            AccountManager.instance.refreshUser(false, GooglePayCheckLogCallback)
                        }
                        PurchaseStateHolder.checking = false
                    } else {
                        val nextPurchase = state.pendingPurchases.removeAt(0)
                        AppExecutor.execute(AcknowledgePurchaseTask(
                                nextPurchase,
                                success,
                                state.pendingPurchases))
                    }
                }
    }
}
