package app.billing

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import app.account.AccountEvent
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.hosts.Error
import app.hosts.ErrorCode
import app.vpn.task.RemoteUserTask
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.TestStore
import com.pv.account.ui.PayActivity
import com.pv.account.ui.PayCallbackInterface
import com.syvonix.connect.AppTest
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Buying VIP from the main screen's Go Premium: the pay page's bridge, the store, the server's order check. */
class BuyVipTest : AppTest() {
    @Before
    fun setUp() = TestStore.reset()

    private fun waitFor(check: () -> Boolean) = AppTest.waitFor(30, check)

    /** The text of the app's toast (ToastUtil shows it in its own view). */
    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_prompt)?.text?.toString()

    /** The main screen's Go Premium, tapped as a user would; the pay page it opens. */
    private fun openGoPremium(main: MainActivity): PayActivity {
        val entry = main.findViewById<View>(R.id.main_go_premium)
        assertTrue(entry.isShown)
        entry.performClick()
        var pay: PayActivity? = null
        waitFor {
            val started = shadowOf(main).nextStartedActivity
            if (started?.component?.className == PayActivity::class.java.name) {
                pay = Robolectric.buildActivity(PayActivity::class.java, started).setup().get()
            }
            pay != null
        }
        return pay!!
    }

    @Test
    fun aPlanBoughtThroughTheStoreGivesVipAndWithoutTheStoreTheCodesFailureShows() {
        val main = LaunchTest().reachMainScreen()
        val pay = openGoPremium(main)
        // The page loads from the pay host (or the shipped asset); no error view until a load fails.
        val web = pay.findViewById<WebView>(R.id.pay_web)
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/pay/google/") || shadowOf(web).lastLoadedUrl.endsWith("pay/index.html"))
        assertFalse(pay.findViewById<View>(R.id.browser_error).isShown)
        val page = pay.assets.open("pay/index.html").bufferedReader().readText()
        val sku = Regex("sku: \"(sub_month_\\w+)\"").find(page)!!.groupValues[1]
        // The page calls the bridge (Robolectric runs no JavaScript).
        val bridge = shadowOf(web).getJavascriptInterface("PPCallbackInterface") as PayCallbackInterface
        assertTrue(bridge.getPayParams().contains("\"has_trail\""))

        // A store without the plan: the code's own "could not connect to Google Play" answer.
        bridge.googlePay(sku)
        waitFor { toastText() == pay.getString(R.string.google_pay_connected_failed) }
        assertEquals(PayType.NORMAL, AccountManager.getInstance().account.payType)

        // The store lists the plan; the flow launches and the user completes the purchase.
        TestStore.addSkuDetails(SkuDetails("{\"productId\":\"$sku\",\"type\":\"subs\",\"price\":\"$4.99\"}"))
        bridge.googlePay(sku)
        waitFor { TestStore.launchedSkus().contains(sku) }
        // The account is synced (on a request thread) once its sync event reaches the main thread.
        var vipSynced = false
        AccountManager.getInstance().updateListeners(arrayOf(AccountEvent.ACCOUNT_SYNC_SUCCESS),
            { account, _, _ -> vipSynced = vipSynced || account.payType == PayType.PAY }, true)
        TestStore.completePurchase(Purchase(
            "{\"orderId\":\"GPA.1\",\"productId\":\"$sku\",\"purchaseTime\":1,\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "sig"))
        // The server's check credits the time; the account refreshes to VIP.
        waitFor { vipSynced }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AccountManager.getInstance().account.plan.getExpireTime() > 0)
        // VIP: no Go Premium on the main screen or in the drawer.
        assertFalse(main.findViewById<View>(R.id.main_go_premium).isShown)
        main.navigationView.updateViews()
        assertEquals(View.GONE, main.navigationView.findViewById<View>(R.id.nav_go_premium).visibility)
    }

    @Test
    fun theServerRefusesATokenTheStoreNeverIssued() {
        LaunchTest().reachMainScreen()
        var result: Pair<Boolean, Error>? = null
        RemoteUserTask.instance.checkGooglePayOrder("sub_month_01", "never-issued") { result = it }
        waitFor { result != null }
        assertFalse(result!!.first)
        assertEquals(ErrorCode.GOOGLE_PAY_CHECK_FAILED, result!!.second.code)
    }
}
