package app.vpn.connect

import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdManager
import app.hosts.Constant
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.VpnService
import com.syvonix.connect.DeviceApp
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.widget.VpnHeadView
import com.syvonix.connect.view.widget.VpnHeadView.ConnectState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = DeviceApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ConnectTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = CoreHost.startServer()

        @AfterClass @JvmStatic
        fun stopServer() = CoreHost.stopServer()
    }

    private fun click(dialog: Dialog, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
    }

    private fun head(main: MainActivity) = main.findViewById<VpnHeadView>(R.id.vpn_head_view)

    @Test
    fun vipUserConnectsFromTheMainScreenWithTimeAndNotificationThenDisconnects() {
        CoreHost.server.grantVip(Constant.ANDROID_ID, 2 * 86400L)
        val main = LaunchTest().reachMainScreen()
        // The optimal location the app starts with: the server picks the site.
        CoreHost.ringsReady(main)
        CoreHost.waitFor { AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP) }
        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        // Still a free user to the app, so the video offer comes first; without it the connect
        // finds the VIP time.
        click(ShadowDialog.getLatestDialog(), main.getString(R.string.i_do_not_warch_reward_video))
        CoreHost.allowVpn(main)
        val service = CoreHost.startAskedService()
        CoreHost.waitFor { head(main).state == ConnectState.CONNECTED }
        assertEquals(main.getString(R.string.optimal_loaction), main.findViewById<TextView>(R.id.vpn_site_name).text.toString())
        // The time left shows while connected.
        val time = main.findViewById<TextView>(R.id.count_down_view)
        CoreHost.waitFor { time.isShown && time.text.isNotEmpty() }

        // The core's notification: on the app's channel, opening the main screen.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("service-vpn", notification.channelId)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        // ... and the traffic the core reports.
        val manager = main.getSystemService(NotificationManager::class.java)
        CoreHost.waitFor { shadowOf(manager).allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.contains("/s") == true } }

        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        CoreHost.waitFor { VpnService.core.state == BaseService.State.Stopped }
        assertEquals(ConnectState.DEFAULT, head(main).state)
        assertFalse(time.isShown)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
