package app.vpn.connect

import android.view.View
import app.ads.AdManager
import com.syvonix.connect.DeviceApp
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.RewardActivity
import com.syvonix.connect.view.widget.VpnHeadView.ConnectState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog

/** A connect whose key came for a plan without time (ConnectResultHandler), on its own server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeviceApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PlanTimeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = CoreHost.startServer()

        @AfterClass @JvmStatic
        fun stopServer() = CoreHost.stopServer()
    }

    @Test
    fun userWithoutTimeIsAskedToGetTimeInsteadOfToldTheLocationFailed() {
        CoreHost.useServer()
        val main = LaunchTest().reachMainScreen()
        CoreHost.ringsReady(main)
        CoreHost.waitFor { AdManager.INSTANCE.isAdLoaded(AdManager.AdPlacement.REWARD_VIP) }
        main.findViewById<View>(R.id.vpn_connect_view).performClick()
        CoreHost.click(ShadowDialog.getLatestDialog(), main.getString(R.string.i_do_not_warch_reward_video))
        CoreHost.allowVpn(main)
        // The server issues a free key, but the plan has no time: the no-time prompt.
        CoreHost.waitFor { CoreHost.head(main).state == ConnectState.FAILED && ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        CoreHost.click(prompt, main.getString(R.string.checking_line_normal_title))
        CoreHost.click(prompt, main.getString(R.string.checking_choose_get_vip_pay))
        assertEquals(RewardActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(shadowOf(main.application).nextStartedService)
    }
}
