/*
 * Wraps a Play Billing client for buying subscriptions. connect must run first: it builds the
 * client with this object as purchase listener and starts the connection. startPurchase reuses a
 * ready client or reconnects first. launchBillingFlow then checks subscription support, queries
 * details for the single SKU, stores them in AppPrefs and opens the purchase screen. Completed
 * purchases arrive through onPurchasesUpdated.
 */
package app.billing

import app.logging.LogConfig
import app.logging.format.LogFormatter
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.AppPrefs
import app.log.LogFlags
import app.log.TraceLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class GooglePayHelper : PurchasesUpdatedListener {

    /**
     * Receives each purchase in the PURCHASED state; pending purchases are not forwarded.
     */
    interface PurchaseListener {
        fun onPurchase(purchase: Purchase)
    }
    var billingClient: BillingClient? = null
    var purchaseListener: PurchaseListener? = null

    override fun onPurchasesUpdated(billingResult: BillingResult?, list: MutableList<Purchase>?) {
        log("onPurchasesUpdated result: " + billingResult?.responseCode)
        log("onPurchasesUpdated purchases: $list")
        // Codes 0 and 1 are the library's OK and USER_CANCELED; an OK result with a null list is
        // logged as an error.
        if (billingResult != null && billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    purchaseListener?.onPurchase(purchase)
                }
            }
        } else if (billingResult != null && billingResult.responseCode == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            log("onPurchasesUpdated purchases: cancel")
        } else {
            log("onPurchasesUpdated purchases: error")
            // Handle any other error codes.
        }
    }

    /**
     * Answers (false, -1) when there is no client, or when reconnecting fails or throws; otherwise
     * launchBillingFlow decides the result.
     */
    fun startPurchase(activity: Activity, sku: String, callback: (result: Boolean, responseCode: Int) -> Unit) {
        val client = billingClient
        if (client == null) {
            return callback(false, -1)
        }
        if (client.isReady) {
            launchBillingFlow(activity,sku,callback)
            return
        }
        val onReady: (Boolean) -> Unit = { ret ->
            if (ret) {
                launchBillingFlow(activity,sku,callback)
            }  else {
                callback(false, -1)
            }
        }
        try {
            val forceListener = BillingListener(this, onReady)
            billingClient?.startConnection(forceListener);
        } catch (e: Exception) {
            onReady(false)
        }

    }

    /**
     * The Int passed to callback is -1 when subscriptions are unsupported, 0 after a successful
     * details query, or the query's failing code. The Boolean is true only when the purchase
     * screen launched with code 0.
     */
    fun launchBillingFlow(activity: Activity, sku: String, callback: (result: Boolean, responseCode: Int) -> Unit) {
        // A missing client or a null feature result counts as unsupported.
        val check =  billingClient?.run {
                val result = isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            result?.run {responseCode == 0} ?: false
        } ?: false

        if (!check) {
            callback(false, -1)
            return
        }
        val skuList = listOf(sku).toMutableList()

        val skuDetailsResponseListener = SkuDetailsResponseListener { billingResult, skuDetailsList ->
            log("onSkuDetailsResponse result: " + billingResult.responseCode)
            log("onSkuDetailsResponse purchases: $skuDetailsList")
            if (billingResult.responseCode == 0) {
                val skuDetails = skuDetailsList.firstOrNull {
                    TextUtils.equals(it.sku, sku)
                }
                if (skuDetails != null) {
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    // This is saved before launching, so the JSON stays stored even if the launch
                    // fails.
                    AppPrefs.putString(SKU_DETAILS_KEY, skuDetails.originalJson, false)
                    val result = billingClient?.launchBillingFlow(activity, billingFlowParams)
                    log("launchBillingFlow: " + result?.responseCode + " - " + result?.debugMessage)
                    // True means only that the screen opened; the purchase itself arrives later
                    // through onPurchasesUpdated.
                    callback(result?.responseCode == 0, 0)

                } else {
                    callback(false, 0)
                    log("no sku in:" + skuDetailsList.map { sd -> sd.sku })
                }
            } else {
                callback(false, billingResult.responseCode)
                log("not match product id:$sku")
            }
        }
        // The query runs asynchronously, so callback fires after this method has returned.
        billingClient?.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs").build(), skuDetailsResponseListener)
    }


    /**
     * Each call builds a new client, replacing the field, with pending purchases enabled. callback
     * gets the setup result, or false if startConnection throws.
     */
    fun connect(context: Context, callback: (Boolean) -> Unit) {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        try {
            val forceListener = BillingListener(this, callback)
            billingClient?.startConnection(forceListener)
        } catch (ex: Exception) {
            callback(false)
        }
    }

    fun log(msg: String) {
        // The message is formatted and written only when LogFlags.enabled is set.
        val supplier = MessageSupplier(msg)
        if (LogFlags.enabled) {
            Log.d("${LogConfig.tagPrefix}_GooglePayHelper", LogFormatter.format(supplier))
        }
    }

    companion object {
        /** Where the details JSON of the last SKU offered for sale is kept. */
        const val SKU_DETAILS_KEY = "g_sku_details"
    }
}
