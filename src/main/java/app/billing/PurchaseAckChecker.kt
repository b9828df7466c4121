/*
 * Once the shared billing client is connected, queries current subscriptions and picks those that
 * are purchased but not yet acknowledged, then sends the first one to an AcknowledgePurchaseTask
 * on the executor. State is shared through PurchaseStateHolder: the client is read from there, and
 * checking is cleared on each early exit, whether setup failed, the query failed or nothing is
 * pending.
 */
package app.billing

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class PurchaseAckChecker :
    BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(result: BillingResult?) {
        val setupLog = {
            "check un acknowledge bill setup finish ${result?.responseCode}"
        }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.prefix}_GooglPayCheck", TraceLog.format(setupLog))
        }
        // The result parameter is nullable, and a null result is treated as a failure too.
        if (result?.responseCode != BillingClient.BillingResponseCode.OK) {
            PurchaseStateHolder.checking = false
            return
        }
        // This query is synchronous on the shared client; if that client is null, reuslt is null
        // and the next check ends the run.
        val reuslt = PurchaseStateHolder.billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
        val queryLog = {
            "check un acknowledge query result ${reuslt?.billingResult?.responseCode}"
        }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.prefix}_GooglPayCheck", TraceLog.format(queryLog))
        }
        if (reuslt?.billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
            PurchaseStateHolder.checking = false
            return
        }
        val pendingPurchases = mutableListOf<Purchase>()
        // Pending purchases and purchases already acknowledged are skipped; only purchased ones
        // without acknowledgement are logged and collected.
        reuslt.purchasesList.forEach {
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (it.isAcknowledged) {
                    return@forEach
                }
                val unacknowledgedLog = {
                    "unacknowledge : ${it.originalJson}"
                }
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.prefix}_GooglPayCheck", TraceLog.format(unacknowledgedLog))
                }
            } else {
                return@forEach
            }
            pendingPurchases.add(it)
        }
        if (pendingPurchases.isEmpty()) {
            PurchaseStateHolder.checking = false
            return
        }
        // The task receives the first collected purchase, autoRetry false and a new empty list;
        // checking is not cleared on this path.
        AppExecutor.getInstance().execute(
            AcknowledgePurchaseTask(
                pendingPurchases.removeAt(
                    0
                ), false, ArrayList()
            )
        )
    }


}
