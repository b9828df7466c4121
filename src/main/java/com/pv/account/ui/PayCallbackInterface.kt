package com.pv.account.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.account.R
import app.account.login.CodeVerifyParams
import app.dao.TrackerManager
import app.util.ToastUtil
import org.json.JSONObject

/**
 * The pay page's bridge, added to PayActivity's WebView as "PPCallbackInterface". The page reads
 * its parameters with getPayParams, buys a Google Play subscription with googlePay(sku) (the trial
 * SKU opens TrailActivity), reports
 * an order it created for another payment channel with onOrder, and the outcome of a payment with
 * onPayResult (status "3": paid, PayActivity then closes on its next resume). PayActivity reads
 * paying/orderId on back press: leaving with an order asks the user later whether they paid.
 * The page calls in on a WebView thread, so every change runs on the main thread.
 */
class PayCallbackInterface(
    private val params: CodeVerifyParams,
    private val activity: PayActivity,
    private val sub: Boolean,
    private val trail: Int
) {
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    var paying = false
        private set
    @Volatile
    var orderId = ""
        private set
    @Volatile
    var payType = ""
        private set
    @Volatile
    var sku = ""
        private set
    @Volatile
    var orderInfo = ""
        private set

    /** {cid, token, vcode, is_sub, has_trail}: the flavor code, the device id, the app's version code, and what the page offers. */
    @JavascriptInterface
    fun getPayParams(): String = JSONObject()
        .put("cid", params.cid)
        .put("token", params.token)
        .put("vcode", params.vcode)
        .put("is_sub", sub)
        .put("has_trail", trail)
        .toString()

    /** Starts the Play billing flow for one subscription SKU; a flow that does not start is toasted. */
    @JavascriptInterface
    fun googlePay(sku: String) {
        handler.post {
            // The trial has its own screen, which buys and checks it.
            if (sku == TrailActivity.SKU) return@post activity.startActivity(Intent(activity, TrailActivity::class.java))
            this.sku = sku
            paying = true
            TrackerManager.trackAddToCart(JSONObject().put("sku", sku).toString())
            activity.billingHelper.startPurchase(activity, sku) { started, _ ->
                if (!started) {
                    paying = false
                    ToastUtil.showToastRes(R.string.google_pay_connected_failed)
                }
            }
        }
    }

    /** An order the page created for another channel: its id, the channel and the page's order details. */
    @JavascriptInterface
    fun onOrder(orderId: String, payType: String, orderInfo: String) {
        handler.post {
            this.orderId = orderId
            this.payType = payType
            this.orderInfo = orderInfo
            paying = true
        }
    }

    @JavascriptInterface
    fun onPayResult(status: String) {
        handler.post {
            paying = false
            activity.payStatus = status
            activity.payResultReceived = true
        }
    }

    @JavascriptInterface
    fun close() {
        handler.post { activity.finish() }
    }
}
