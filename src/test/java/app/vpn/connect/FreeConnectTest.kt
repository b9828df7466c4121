/*
 * Connects a new user with no VIP time from the main screen. The reward offer is declined, VPN
 * consent is given and the core service is started. The test then checks that the optimal location
 * is shown, that the tunnel's route is one of the free sites, and that the time left appears,
 * before a second tap stops the connection.
 */
package app.vpn.connect

import android.view.View
import android.widget.TextView
import app.ads.AdManager
import com.pv.common.model.VpnState
import com.syvonix.connect.AppTest
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VpnHeadView.ConnectState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A new user without VIP time, on a server of its own (no VIP granted). */
class FreeConnectTest : AppTest() {
    @Test
    fun userWithoutVipTimeConnectsOnAFreeSiteTheServerPicks() {
        // Clears the singleton's old listeners before the main screen adds its own.
        CoreHost.forgetEarlierScreens()
        val main = LaunchTest().reachMainScreen()
        waitFor { AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP) }
        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        CoreHost.click(ShadowDialog.getLatestDialog(), main.getString(R.string.i_do_not_warch_reward_video))
        CoreHost.allowVpn(main)
        // The free key for the optimal location the app starts with: the tunnel starts.
        CoreHost.startAskedService()
        waitFor { CoreHost.head(main).state == ConnectState.CONNECTED }
        assertEquals(main.getString(R.string.optimal_loaction), main.findViewById<TextView>(R.id.vpn_site_name).text.toString())
        // Either name is accepted, because the server chooses the route for the optimal location.
        assertTrue(VpnConnector.instance.profile!!.routeName in setOf("United States", "Japan"))
        val time = main.findViewById<TextView>(R.id.count_down_view)
        waitFor { time.isShown && time.text.isNotEmpty() }

        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        waitFor { VpnConnector.instance.state == VpnState.Stopped }
    }
}
