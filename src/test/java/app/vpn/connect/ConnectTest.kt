/*
 * Walks a connect from the main screen. A free location, Japan, is picked on the site screen, and
 * only afterwards is VIP time granted on the server. The connect then goes through the reward
 * video offer, VPN consent and a core service started by hand. The test expects the app to switch
 * to the VIP optimal site during the connect and to show the time left. It also expects a
 * foreground notification on the service-vpn channel that opens MainActivity and shows a traffic
 * rate. A second tap must stop and clear all of it.
 */
package app.vpn.connect

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import app.ads.AdManager
import app.hosts.Constant
import app.util.AppPrefs
import com.pv.common.model.Sites
import com.pv.common.model.VpnState
import com.syvonix.connect.AppTest
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.VpnSiteActivity
import com.syvonix.connect.view.widget.VpnHeadView.ConnectState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ConnectTest : AppTest() {
    @Test
    fun vipTimeLearntDuringAConnectOnAChosenSiteConnectsTheRowsSiteWithTimeAndNotification() {
        // Must run before this test's main screen is reached; called later, it would also clear
        // that screen's own listener.
        CoreHost.forgetEarlierScreens()
        val main = LaunchTest().reachMainScreen()
        // A free location chosen on the site screen.
        main.findViewById<View>(R.id.vpn_site_item_view).performClick()
        // The site screen is built from the intent the main screen started, because Robolectric
        // does not launch it by itself.
        val siteScreen = Robolectric.buildActivity(VpnSiteActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { CoreHost.find(siteScreen.window.decorView, "Japan") != null }
        var row: View = CoreHost.find(siteScreen.window.decorView, "Japan")!!
        // The "Japan" text view may not take clicks itself; walking up its parents reaches the row
        // that holds the click listener.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // The main screen showing Japan confirms the pick reached it before the connect.
        waitFor { main.findViewById<TextView>(R.id.vpn_site_name).text.toString() == "Japan" }
        // VIP time bought elsewhere after the app's start-up sync: the app learns it on connect, a
        // grade change that moves the user to the VIP form of the optimal location.
        server.grantVip(Constant.ANDROID_ID, 2 * 86400L)
        // The test waits for the reward ad before tapping, because it relies on the video offer
        // dialog appearing next.
        waitFor { AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP) }
        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        // Still a free user to the app, so the video offer comes first.
        CoreHost.click(ShadowDialog.getLatestDialog(), main.getString(R.string.i_do_not_warch_reward_video))
        CoreHost.allowVpn(main)
        // Without this manual start the head would never reach CONNECTED, since only the app's
        // request for the service is recorded.
        val service = CoreHost.startAskedService()
        waitFor { CoreHost.head(main).state == ConnectState.CONNECTED }
        assertEquals(main.getString(R.string.optimal_loaction), main.findViewById<TextView>(R.id.vpn_site_name).text.toString())
        // The stored selection holds the id of Sites.OPTIONAL_SVIP as text, which matches the
        // optimal location label checked above.
        assertEquals(Sites.OPTIONAL_SVIP.id.toString(), AppPrefs.selectedSiteId)
        // The tunnel runs on the server's pick for the row's site, not on Japan.
        assertNotEquals("Japan", VpnConnector.instance.profile!!.routeName)
        // The time left shows while connected.
        val time = main.findViewById<TextView>(R.id.count_down_view)
        waitFor { time.isShown && time.text.isNotEmpty() }

        // The core's notification: on the app's channel, opening the main screen.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("service-vpn", notification.channelId)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        // ... and the traffic the core reports.
        val manager = main.getSystemService(NotificationManager::class.java)
        // A text containing "/s" shows that the core has reported a traffic rate; the check polls
        // because such reports arrive after the connect.
        waitFor { shadowOf(manager).allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.contains("/s") == true } }

        // A second tap on the connect view disconnects. The checks that follow expect the head
        // back at DEFAULT, the count-down hidden, the foreground stopped and no notification left.
        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        waitFor { VpnConnector.instance.state == VpnState.Stopped }
        assertEquals(ConnectState.DEFAULT, CoreHost.head(main).state)
        assertFalse(time.isShown)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
