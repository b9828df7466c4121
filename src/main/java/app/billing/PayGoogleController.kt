/*
 * Drives the Google Play payment flow. Attaching opens a pay web page, refreshing the user first
 * when the plan is not auto-renewing. A listener registered at construction handles pay-result
 * account events: a PurchaseSuccess starts a server check through GooglePayCycler, and a "500"
 * result is stored so the next onResume can show a dialog that offers a PurchaseStateCycler
 * recheck. checkPay builds a new billing client and SubscriptionCache for diagnostics; pause ends
 * that connection. onDestroy must remove the listener, because the manager keeps it and it refers
 * to this controller.
 */
package app.billing

import android.app.Activity
import android.util.Log
import app.account.AccountEvent
import app.account.AccountManager
import app.account.AccountProvider
import app.account.AuthResult
import app.account.GoogleAccount
import app.account.PayType
import app.account.R
import app.billing.dialog.BillingResultListener
import app.billing.dialog.BillingResultWithRetry
import app.account.payType
import app.hosts.Constant
import app.hosts.PayApiType
import app.log.LogFlags
import app.log.TraceLog
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.util.DialogUtil
import app.util.ToastUtil
import app.util.ifFalse
import app.vpn.task.ConfigManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.pv.account.ui.PayActivity
import org.json.JSONObject

class PayGoogleController : BillingActivityBase() {

    /**
     * The event listener sets this to "500"; onResume checks it to decide whether to offer the
     * confirmation dialog.
     */
    private var resultCode = ""
    private var subscriptionCache: SubscriptionCache? = null
    /**
     * Feedback from the "500" result, whose order id and pay type feed the recheck; it is null
     * when the result is not a FeedbackInfo.
     */
    var pendingResultInfo: FeedbackInfo? = null
        private set
    /**
     * Keeps the confirmation dialog to at most one showing per controller, however many times
     * onResume runs.
     */
    private var dialogShown = false
    /**
     * Null until a purchase succeeds. The listener sets it to false when the server check starts,
     * and while it is false each onResume posts a dialog dismiss.
     */
    var lastPurchaseResult: Boolean? = null
    /**
     * Built once at construction from the pay API host; localPayUrl is used instead whenever
     * payEnabled is set.
     */
    private val payUrl =
        "https://" + ConfigManager.getInstance().getApiHost(PayApiType.PAY) + "/pay/google/"
    private val localPayUrl = "file:///android_asset/pay/index.html"

    private val eventTypes = arrayOf(AccountEvent.PAY_RESULT)


    /**
     * Unregisters with false the same listener that init registered with true, and drops the
     * activity so later callbacks find none.
     */
    override fun onDestroy() {
        this.activity = null
        AccountManager.getInstance().updateListeners(eventTypes, eventListener, false)
    }

    override fun onResume() {
        val resumeLog = {
            "on resume: $lastPurchaseResult}"
        }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.prefix}_$TAG", TraceLog.format(resumeLog))
        }
        // Only an explicit false triggers the dismiss; null and true do nothing.
        lastPurchaseResult?.let {
            it.ifFalse {
                AppExecutor.getInstance().runOnMainThread(DismissDialogAction(this))
            }
        }
        if (resultCode == "500") {
            if (dialogShown) {
                return
            }
            this.dialogShown = true
            // The flag is set before the activity is checked, so with no activity attached the
            // dialog is also skipped on later resumes.
            val activity = activity ?: return
            val builder = DialogBuilder()
            // Dismisses the current dialog on the main thread, then starts a recheck that passes
            // lastUpdate and config as the cycler's account id and grade, with the stored order id
            // and pay type or empty strings when none was stored.
            val r1 = {
                AppExecutor.getInstance().runOnMainThread(DismissDialogAction(this))
                val u = PurchaseStateCycler()
                u.scheduleCheck(
                    lastUpdate, config,
                    pendingResultInfo?.orderId ?: "",
                    pendingResultInfo?.payType ?: "",
                    FeedbackResultCallback(this)
                )
            }
            builder.iconRes = R.drawable.ic_launcher_splash
            builder.titleRes = R.string.pay_success_ask
            builder.contentRes = R.string.pay_success_ask_tip
            builder.positiveRes = R.string.pay_success
            builder.positiveCallback = BillingResultWithRetry(activity, r1)
            builder.negativeRes = R.string.pay_cancel
            builder.negativeCallback = BillingResultListener(activity)

            DialogUtil.getInstance().showDialog(activity, builder.create(activity))
        }
    }

    /**
     * A plan that is not auto-renewing waits for a user refresh behind a loading dialog; the page
     * opens only if the refresh succeeds, otherwise a toast is shown.
     */
    override fun attach(activity: Activity) {
        this.activity = activity
        val account = AccountManager.getInstance().account
        if (!account.plan.isAutoRenew()) {
            LoadingDialog.show(activity, false)
            AccountManager.getInstance().refreshUser(true) {
                LoadingDialog.dismissCurrent()
                if (it) {
                    openPayPage()
                } else {
                    ToastUtil.getInstance().showToastRes(R.string.mainland_check_pay_env_failed)
                }
            }
        } else {
            openPayPage()
        }
    }

    /**
     * Ends the connection but keeps the cache, so a later checkPay still replaces it.
     */
    override fun pause() {
        subscriptionCache?.billingClient?.endConnection()
    }

    /**
     * Ends any earlier client before replacing the cache, so only the newest connection stays
     * open. The cache serves as both the purchases listener and the holder of the client. Setup
     * continues in BillingSetupCacheLoader, and an exception from startConnection is reported
     * through callback with its message.
     */
    override fun checkPay(activity: Activity, callback: (message: String) -> Unit) {
        subscriptionCache?.billingClient?.endConnection()
        val cache = SubscriptionCache()
        subscriptionCache = cache
        cache.errorCallback = callback
        val client = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(cache)
            .build()
        cache.billingClient = client
        try {
            client.startConnection(BillingSetupCacheLoader(cache))
        } catch (ex: Exception) {
            cache.errorCallback(ex.message.toString())
        }
    }

    /**
     * The cast throws for accounts that are not GoogleAccount. hasTrial falls back to 1 when there
     * is no user info. A PAY account opens the page, with true as the third argument, only when
     * user info is missing or subPlatform is not 1; every other pay type opens it with false.
     */
    private fun openPayPage() {
        val account = AccountManager.getInstance().account as GoogleAccount
        val hasTrial = account.userInfo?.hasTrail ?: 1
        if (account.payType == PayType.PAY) {
            val user = account.userInfo
            if (user == null || user.subPlatform != 1) {
                refresh()

                activity?.let {
                    PayActivity.start(
                        it,
                        Constant.ANDROID_ID,
                        if (ConfigManager.getInstance().payEnabled) localPayUrl else payUrl,
                        true,
                        hasTrial,
                    )
                }
            }
        } else {
            refresh()
            activity?.let {
                PayActivity.start(
                    it,
                    Constant.ANDROID_ID,
                    if (ConfigManager.getInstance().payEnabled) localPayUrl else payUrl,
                    false,
                    hasTrial,
                )
            }
        }
    }

    /**
     * Packs sku, token, purchase time and order id for the server check; if building fails, an
     * empty object is returned instead of an exception.
     */
    fun purchaseToJson(purchase: Purchase): JSONObject {
        return try {
            JSONObject().apply {
                put("sku", purchase.sku)
                put("token", purchase.purchaseToken)
                put("time", purchase.purchaseTime)
                put("id", purchase.orderId)
            }
        } catch (ex: Exception) {
            JSONObject()
        }
    }

    /**
     * A PurchaseSuccess starts a GooglePayCycler check with sku, token, lastUpdate, config and the
     * JSON form, reporting to PayProtoCallback. A result of another type whose message is "500" is
     * only stored for the next onResume.
     */
    private val eventListener = { _: AccountProvider, event: AccountEvent, result: AuthResult ->
        val receiveLog = ReceiveEventLog(event, result)
        if (LogFlags.enabled) {
            Log.d("${LogFlags.prefix}_$TAG", TraceLog.format(receiveLog))
        }
        if (result is PurchaseSuccess) {
            lastPurchaseResult = false
            val checkLog = GooglePayCheckLog(result)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_$TAG", TraceLog.format(checkLog))
            }
            val purchase = result.purchase
            GooglePayCycler().startCheck(
                purchase.sku,
                purchase.purchaseToken,
                lastUpdate,
                config,
                purchaseToJson(purchase),
                PayProtoCallback(this, purchase)
            )
        } else if (result.message == "500") {
            resultCode = "500"
            pendingResultInfo = result as? FeedbackInfo
        }
    }

    /**
     * Runs after the eventListener initializer above, so the listener is already set when it is
     * registered; moving this block above that property would register null.
     */
    init {
        AccountManager.getInstance().updateListeners(eventTypes, eventListener, true)
    }

    companion object {
        private const val TAG = "PayProtoGoogle"
    }

}
