/*
 * Lists the user's Google Play subscription purchases along with their product details. onCreate
 * builds a BillingClient, starts its connection and shows a loading dialog. Once setup reports OK,
 * querySubscriptions fetches the subscription purchase history, then the SKU details for those
 * SKUs, and fills the adapter, dismissing the dialog when the details arrive. The refresh button
 * calls querySubscriptions with retry, which reconnects first when the client is not ready.
 * onDestroy ends the connection and dismisses the dialog.
 */
package com.pv.account.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.pv.account.R
import app.ui.dialog2.LoadingDialog
import com.pv.common.widget.Title
import app.account.login.SkuListAdapter
import app.util.bindView

class GoogleSubActivity : Activity(), PurchasesUpdatedListener {
    private val adapter by lazy { SkuListAdapter() }
    private lateinit var billingClient: BillingClient
    private val titleView: Title by bindView(R.id.title)
    private val billingListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // 0 is the billing library's OK code. Any other result, or a disconnect, starts no
            // query.
            if (billingResult.responseCode == 0) {
                querySubscriptions(false)
            }
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    fun querySubscriptions(retry: Boolean = false) {
        val billingClient = billingClient
        val isReady = billingClient.isReady
        // When the client is not ready, the reconnect's setup callback runs the query instead,
        // with retry false.
        if (retry && !isReady) {
            billingClient.startConnection(billingListener)
            return
        }
        billingClient.queryPurchaseHistoryAsync("subs") { billingResult, list ->
            if (billingResult.responseCode == 0 && list != null) {
                val skuList = mutableListOf<String>()
                val skuMaps = mutableMapOf<String, PurchaseHistoryRecord>()
                // A SKU bought more than once appears again in skuList, while skuMaps keeps only
                // the last record for it.
                list.forEach {
                    skuList.add(it.sku)
                    skuMaps[it.sku] = it
                }
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType("subs")
                    .build()
                // The dialog is dismissed on any details response, including a failed one. A null
                // list leaves the adapter as it was.
                this.billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                    LoadingDialog.dismissCurrent()
                    if (skuDetailsList == null) return@querySkuDetailsAsync
                    val items = skuDetailsList.toList()
                    // Items are replaced rather than merged, and the adapter also receives the
                    // history records keyed by SKU.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.skuDetails.clear()
                    adapter.skuDetails.putAll(skuMaps)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_sub)
        requireViewById<TextView>(R.id.refresh).setOnClickListener {
            querySubscriptions(true)
        }
        requireViewById<ListView>(R.id.sub_list).adapter = adapter
        titleView.setIcon(R.drawable.arrow_back)
        titleView.setTitle(R.string.google_sub_detail_title)
        titleView.setClickListener { super.onBackPressed() }
        // This activity is registered as the purchases listener, and its onPurchasesUpdated does
        // nothing.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient.startConnection(billingListener)
        LoadingDialog.show(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient.endConnection()
        LoadingDialog.dismissCurrent()
    }
}
