/*
 * Buys the trial subscription through Google Play billing, unless the account already qualifies,
 * and reports success to the caller through the activity result. A loading dialog shows from the
 * start. checkAccountAndPay decides whether a purchase is needed and, if it is, connects billing
 * and starts it. The purchase listener then hands the purchase to GooglePayCycler for
 * verification. The screen finishes once the callback reports.
 */
package com.pv.account.ui

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.Purchase
import app.account.AccountManager
import app.account.PayType
import com.pv.account.R
import app.billing.GooglePayCycler
import app.billing.GooglePayHelper
import app.account.login.TrailResultCallback
import app.account.payType
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import org.json.JSONObject

class TrailActivity : Activity() {

    private val payManager by lazy { GooglePayHelper() }

    var purchasing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trail)

        LoadingDialog.show(this, false)

        // An auto-renewing plan goes straight to the check. Any other plan refreshes the user
        // first so the check reads current data, and a failed refresh ends the screen with a
        // network toast.
        if (AccountManager.instance.account.plan.isAutoRenew()) {
            checkAccountAndPay()
        } else {
            AccountManager.instance.refreshUser(false) {
                if (it) {
                    checkAccountAndPay()
                } else {
                    ToastUtil.showToastRes(R.string.error_no_net_check)
                    finish()
                }
            }
        }
    }

    private fun checkAccountAndPay() {
        val account = AccountManager.instance.account
        // Grade 1 or a PAY account needs no trial: the screen ends at once with RESULT_OK, and no
        // billing connection is opened.
        if (account.plan.getGrade() == 1 || account.payType == PayType.PAY) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // Captured before the purchase starts, so verification uses the start time and pay type as
        // they stood at that moment.
        val planId = AccountManager.instance.account.plan.getStartTime()
        val payType = AccountManager.instance.account.payType

        payManager.purchaseListener = object :
            GooglePayHelper.PurchaseListener {
            override fun onPurchase(purchase: Purchase) {
                // Clearing the flag keeps onResume from finishing the screen while verification
                // runs.
                purchasing = false
                LoadingDialog.show(this@TrailActivity, false)
                GooglePayCycler().startCheck(purchase.sku, purchase.purchaseToken, planId, payType,
                    JSONObject().apply {
                        put("token", purchase.purchaseToken)
                        put("sku", purchase.sku)
                    }) { verified ->
                    try {
                        // RESULT_OK only for a purchase the server verified.
                        if (verified) setResult(Activity.RESULT_OK)
                        finish()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // The purchase starts only after billing connects. If connect reports false, nothing else
        // runs and the loading dialog stays up.
        payManager.connect(this) { isConnected ->
            if (isConnected) {
                payManager.startPurchase(this, SKU, TrailResultCallback(this))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingDialog.dismissCurrent()
        // Closes the billing connection opened by checkAccountAndPay. The ?. skips this when no
        // client exists.
        payManager.billingClient?.endConnection()
    }

    override fun onResume() {
        super.onResume()
        if(purchasing) {
            finish()
        }
    }

    companion object {
        /** The trial subscription this screen buys; the pay page offers it as a plan. */
        const val SKU = "sub_trail_01"
    }
}
