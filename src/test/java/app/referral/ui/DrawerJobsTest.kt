/*
 * Covers drawer entries and the screens reached from them. Every activity opens through open, so
 * closeScreens can pause, stop and destroy it afterwards. mainScreen pauses the Choreographer and
 * waits for the site row; tapDrawerItem opens and closes the drawer without animation, then
 * returns the started intent. Each test primes AppTest's server with what it needs: invite codes,
 * a VIP grant, feedbacks or the question page. Most tests check an effect beyond the UI: the
 * clipboard, the server's stored feedback, the VPN core's state or the profile handed to the core.
 */
package app.referral.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import app.account.AccountManager
import app.hosts.Constant
import app.net.headers.ConfigCenter
import app.share.ShareSettings
import okhttp3.Request
import app.vpn.task.SiteRouteManager
import app.vpn.connect.VpnConnector
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.VpnService
import com.github.shadowsocks.database.Profile
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite
import com.pv.common.model.VpnState
import app.vpn.cache.VpnCache
import com.syvonix.connect.AppTest
import com.syvonix.connect.R
import com.syvonix.connect.view.AppManagerActivity
import com.syvonix.connect.view.FeedBackItemActivity
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.ProtoActivity
import com.syvonix.connect.view.SettingsActivity
import com.syvonix.connect.view.WithdrawActivity
import com.pv.common.model.RefererInfo
import org.robolectric.RuntimeEnvironment
import com.syvonix.connect.view.widget.SwitchEx
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen's drawer items, the settings' per-app proxy and the referral screen's rows. */
class DrawerJobsTest : AppTest() {
    /**
     * Every controller built by open is kept here in opening order for closeScreens.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Screens left open would keep hearing the VPN's states in the next test. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** The main screen as a start after the intro shows it, with its site row filled. */
    private fun mainScreen(): MainActivity {
        // With the Choreographer paused, frame callbacks wait until the clock is advanced, as
        // tapDrawerItem's idleFor does.
        ShadowChoreographer.setPaused(true)
        val main = open<MainActivity>(null)
        // The site name gets text only after the screen's data has arrived, so this also waits for
        // that load.
        waitFor { main.findViewById<TextView?>(R.id.vpn_site_name)?.text?.isNotEmpty() == true }
        return main
    }

    /** Opens the drawer, taps the item and lets the drawer finish closing; returns the next screen. */
    private fun tapDrawerItem(main: MainActivity, id: Int): Intent? {
        // Advancing the clock 100 ms lets a frame run while the Choreographer is paused.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // a frame: laid out
        main.drawerLayout.openDrawer(GravityCompat.START, false)
        main.findViewById<View>(id).performClick()
        main.drawerLayout.closeDrawer(GravityCompat.START, false) // the closing animation's end
        shadowOf(Looper.getMainLooper()).idle()
        // null when the tap started no activity, as with the rate item.
        return shadowOf(main).nextStartedActivity
    }

    private inline fun <reified T : Activity> open(intent: Intent?): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { screens.add(it) }.get()

    private fun becomeVip() {
        // Grants this device 3600 seconds of VIP on the server. refreshUser reads it back, and the
        // wait ends on either outcome.
        server.grantVip(Constant.ANDROID_ID, 3600)
        var synced: Boolean? = null
        AccountManager.getInstance().refreshUser(false) { synced = it }
        waitFor { synced != null }
    }

    @Test
    fun chooseIdCopiesTheUsersId() {
        val proto = open<ProtoActivity>(null)
        proto.findViewById<View>(R.id.choose_id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = proto.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must be the device ID itself.
        assertEquals(Constant.ANDROID_ID, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun inviteCodeDialogClosesOnCancelAndOnOkWhichHandsTheCodeOn() {
        // The code is registered as FRIEND but entered below in lower case, and the success toast
        // is still expected.
        server.giveInviteCode("friend-device", "FRIEND")
        val proto = open<ProtoActivity>(null)
        val row = proto.findViewById<View>(R.id.input_invite_code)
        row.performClick()
        // The dialog opened by the click, closed here through its negative button before the
        // second try.
        val cancelled = ShadowDialog.getLatestDialog()
        cancelled.findViewById<View>(R.id.negative).performClick()
        assertFalse(cancelled.isShowing)

        row.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editor_content).setText("friend")
        dialog.findViewById<View>(R.id.positive).performClick()
        assertFalse(dialog.isShowing)
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_prompt)?.text == proto.getString(R.string.refer_been_invited_success) }
    }

    @Test
    fun aWithdrawPasswordOfAnotherLengthIsRefusedAndFreesTheScreen() {
        val info = RefererInfo.parse("""{"usable_commission":77,"withdraw_address":"TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE",
            "currency_exchange":{"USDT_to_CNY":"6.9","USD_to_CNY":"7","HKD_to_CNY":"0.9"}}""")
        val withdraw = open<WithdrawActivity>(Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java).putExtra("refer_info", info))
        // An amount of 10 is within the 77 usable commission, so the flow reaches the password
        // dialog.
        withdraw.inputWithdrawAmount.text = "10"
        withdraw.findViewById<View>(R.id.withdraw_now).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val password = ShadowDialog.getLatestDialog()
        // Five digits, one short of PasswordEditText's six-digit cap. The expected result is the
        // password tip toast with no dialog left showing.
        password.findViewById<EditText>(R.id.editor_content).setText("12345")
        password.findViewById<View>(R.id.positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(withdraw.getString(R.string.withdraw_password_tips), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast_prompt).text)
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun drawerFeedbackGoesThroughTheProblemListToTheServer() {
        val main = mainScreen()
        val next = tapDrawerItem(main, R.id.nav_feed_back)
        assertEquals(FeedBackItemActivity::class.java.name, next!!.component!!.className)

        val problems = open<FeedBackItemActivity>(next)
        val list = problems.findViewById<ListView>(R.id.feedback_items)
        // A null view still fires the list's item listener, here for the last position.
        list.performItemClick(null, list.adapter.count - 1, 0) // "Others"
        // The problem list starts the feedback screen for a result; that intent opens it here.
        val feedback = open<com.syvonix.connect.view.FeedbackActivity>(shadowOf(problems).nextStartedActivityForResult.intent)
        feedback.findViewById<EditText>(R.id.feedback_des).setText("The list of problems works")
        feedback.findViewById<View>(R.id.feedback_submit).performClick()
        // Polls the server until a feedback stored for this device contains the submitted text.
        waitFor { server.feedbacks(Constant.ANDROID_ID).any { it.toString().contains("The list of problems works") } }
    }

    @Test
    fun faqOpensTheServersQuestionsPage() {
        val main = mainScreen()
        val url = server.baseUrl() + "/share/question"
        waitFor { ShareSettings.shareConfig.policyUrl == url } // client_config named it
        assertEquals(url, tapDrawerItem(main, R.id.nav_common_question)!!.data.toString())
        // Requests the page through the service's own client and expects status 200 with an h1
        // heading.
        val page = ConfigCenter.service.endpoint.newCall(Request.Builder().url(url).build()).execute()
        assertEquals(200, page.code)
        assertTrue(page.body!!.string().contains("<h1>"))
    }

    @Test
    fun disconnectAndQuitStopsTheVpnAndClosesTheApp() {
        // A connected VPN: the system started the core's service with the profile the app handed it.
        Robolectric.buildService(VpnService::class.java, Intent().putExtra("profile", Profile())).create().startCommand(0, 1)
        waitFor { VpnService.core.state == BaseService.State.Connected }
        val main = mainScreen()

        // clean_quite is the drawer's disconnect-and-quit item.
        tapDrawerItem(main, R.id.clean_quite)
        // The app hears the stop through the main looper (a later test's tile starts from there).
        waitFor { VpnService.core.state == BaseService.State.Stopped && VpnConnector.instance.state == VpnState.Stopped }
        assertTrue(main.isFinishing)
    }

    @Test
    fun rateDialogAfterAConnectHonoursDontAskAgain() {
        val main = mainScreen()
        tapDrawerItem(main, R.id.nav_rate_us)
        val asked = ShadowAlertDialog.getLatestAlertDialog()
        asked.findViewById<View>(R.id.rate_never).performClick()
        assertFalse(asked.isShowing)

        // The VPN reports Connected to the main screen's presenter: no new prompt.
        main.present.vpnStateListener.onStateChanged(VpnState.Connected, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun chosenAppIsInTheProfileTheCoreReceives() {
        val main = mainScreen()
        // The app picked below must reach the profile, and this test gives the account VIP first.
        becomeVip()
        shadowOf(main.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.browser"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser"; nonLocalizedLabel = "Browser" }
        })
        // Clearing the cached list makes AppManagerActivity build it again, now including the
        // package just installed.
        AppManagerActivity.cachedApps = null

        val settings = open<SettingsActivity>(tapDrawerItem(main, R.id.nav_settings))
        val appProxy = settings.findViewById<View>(R.id.set_ad_model)
        assertEquals(settings.getString(R.string.settings_app_proxy), appProxy.findViewById<TextView>(R.id.more_switch_title).text.toString())
        val update = settings.findViewById<View>(R.id.update)
        assertEquals(settings.getString(R.string.settings_update), update.findViewById<TextView>(R.id.more_content).text.toString())
        assertEquals("1.2.0", update.findViewById<TextView>(R.id.more_sub_content).text.toString())
        // Setting isChecked turns the per-app proxy on, as sliding would, before the app list is
        // opened.
        appProxy.findViewById<SwitchEx>(R.id.more_switch_ex).isChecked = true // slid on
        settings.findViewById<View>(R.id.app).performClick()
        val apps = open<AppManagerActivity>(shadowOf(settings).nextStartedActivity)
        val list = apps.findViewById<ListView>(R.id.app_list)
        waitFor { list.adapter.count > 0 }
        // Builds each row's view from the adapter and keeps the one whose package text matches.
        // single fails on zero or on several matches.
        val row = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .single { it.findViewById<TextView>(R.id.app_package).text == "org.example.browser" }
        row.performClick()

        // The key request of a connect: the core's profile the app builds from it.
        var result: Pair<SSProfile?, app.hosts.Error>? = null
        // Waits for sites with a positive id, then takes the first that is not SVIP.
        waitFor { VpnCache.sites.any { it.id > 0 } }
        val site = ServeSite(VpnCache.sites.first { it.id > 0 && !it.isSvip })
        // Builds the connect profile for that site; the callback records the profile and the error
        // as a pair.
        SiteRouteManager.loadRoutes(ProfileParam(site = site)) { p, _, e -> result = p to e }
        waitFor { result != null }
        val core = result!!.first!!.profile!!
        assertTrue(core.proxyAppsEnabled)
        // individual holds just the one package picked above.
        assertEquals("org.example.browser", core.individual)
        assertEquals("pupa", core.mode)
    }
}
