/*
 * Checks that a VIP user over the daily traffic limit is disconnected and then reconnected. The
 * server records 1100 MB of usage, and the tunnel is started from the launcher shortcut. The test
 * then waits for the core to stop and for a low-speed config time to be stored for the channel.
 * After a second service start and a connected core, the shortcut stops the tunnel again.
 */
package app.vpn.traffic.strategy

import android.content.Intent
import app.core.AppHolder
import app.hosts.Constant
import app.util.AppPrefs
import app.vpn.connect.CoreHost
import app.vpn.connect.VpnConnector
import com.pv.common.model.VpnState
import app.vpn.task.UserTrafficConfig
import com.github.shadowsocks.QuickToggleShortcut
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.VpnService
import com.syvonix.connect.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class TrafficLimitStrategyTest : AppTest() {
    @Test
    fun usedUpTrafficStopsTheTunnelAndRestartsIt() {
        CoreHost.forgetEarlierScreens()
        // A VIP user past today's limit that stubs/remote_config.json publishes (1024 MB).
        server.grantVip(Constant.ANDROID_ID, 86400L)
        // 1100 shl 20 is 1100 × 1,048,576 bytes, which is 1100 MB and just over the 1024 MB limit.
        server.addUsage(Constant.ANDROID_ID, 1100L shl 20)
        val context = RuntimeEnvironment.getApplication()
        // The launcher shortcut's start.
        val shortcut = Intent(context, QuickToggleShortcut::class.java).setAction(Intent.ACTION_MAIN)
        Robolectric.buildActivity(QuickToggleShortcut::class.java, shortcut).setup()
        CoreHost.startAskedService()
        // Once connected, the strategy reads use_info_sum, stops the tunnel and connects again.
        waitFor { VpnService.core.state == BaseService.State.Stopped }
        assertTrue(AppPrefs.getLong("config_traffic_low_speed_" + AppHolder.channel, 0L, true) > 0L)
        // The reconnect asks for the service again, and it has to be started by hand just like the
        // first time.
        CoreHost.startAskedService()
        waitFor { VpnService.core.state == BaseService.State.Connected }
        // The shortcut stops it.
        Robolectric.buildActivity(QuickToggleShortcut::class.java, shortcut).setup()
        waitFor { VpnConnector.instance.state == VpnState.Stopped }
    }
}
