/*
 * Drives the VPN's quick-settings tile and its home-screen widget together under Robolectric, with
 * two shadows playing the system's part. TileSystem captures the PendingIntent that a tile hands
 * over on Android 14 and later. WidgetHost applies a provider-wide update to every widget of that
 * provider. Each tap opens the captured intent's QuickToggleShortcut activity, and the test
 * compares tile state and widget label before, during and after a connection.
 */
package com.syvonix.connect.bg

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.service.quicksettings.Tile
import android.widget.RemoteViews
import android.widget.TextView
import app.hosts.Constant
import app.vpn.connect.CoreHost
import app.vpn.connect.VpnConnector
import com.pv.common.model.VpnState
import com.github.shadowsocks.QuickToggleShortcut
import com.syvonix.connect.AppTest
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.PWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowTileService

/** The system's side of a tile tap from Android 14 on: it gets the tile's PendingIntent and sends it. */
@Implements(android.service.quicksettings.TileService::class)
class TileSystem : ShadowTileService() {
    /**
     * With minSdk = 34, lower SDK levels keep the default shadow behaviour, and started is not set
     * there.
     */
    @Implementation(minSdk = 34)
    protected fun startActivityAndCollapse(intent: PendingIntent) {
        started = intent
    }

    companion object {
        /**
         * Static, so a value stays from one tap (or test) to the next until a later tap overwrites
         * it.
         */
        var started: PendingIntent? = null
    }
}

/** The launcher's side of a provider-wide widget update: every widget of the provider gets the views. */
@Implements(AppWidgetManager::class)
class WidgetHost : ShadowAppWidgetManager() {
    /**
     * Looks up every widget id of the provider and reuses the per-id update, so widgets made by
     * createWidget receive the new views.
     */
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}

@Config(shadows = [TileSystem::class, WidgetHost::class])
class TileServiceTest : AppTest() {
    /** A tap on the tile, and the activity the system starts for it. */
    private fun tap(tile: TileService) {
        tile.onClick()
        val sent = TileSystem.started!!
        // The test requires the PendingIntent to carry FLAG_IMMUTABLE.
        assertTrue(shadowOf(sent).flags and PendingIntent.FLAG_IMMUTABLE != 0)
        // savedIntent is the intent wrapped in the PendingIntent; building the activity from it
        // runs what the system would launch.
        Robolectric.buildActivity(QuickToggleShortcut::class.java, shadowOf(sent).savedIntent).setup()
    }

    private fun widgetLabel(): String {
        val app = RuntimeEnvironment.getApplication()
        val host = Shadow.extract<WidgetHost>(AppWidgetManager.getInstance(app))
        // createWidget runs the provider's onUpdate, so a fresh widget's label shows what PWidget
        // renders for the current state.
        val id = host.createWidget(PWidget::class.java, R.layout.pwidget)
        return host.getViewFor(id).findViewById<TextView>(R.id.widget_connect).text.toString()
    }

    @Test
    fun tileTogglesTheTunnelAndTheWidgetShowsItsState() {
        CoreHost.forgetEarlierScreens()
        // 86400 s is one day of VIP on the server, credited through store.credit.
        server.grantVip(Constant.ANDROID_ID, 86400L)
        val app = RuntimeEnvironment.getApplication()
        // Only create() is run; onStartListening is called by hand here and below so that qsTile
        // reflects the current state.
        val tile = Robolectric.buildService(TileService::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertEquals(app.getString(R.string.widget_connect_name), widgetLabel())

        // Stopped: the tap starts the tunnel (the shortcut's start, without a screen).
        tap(tile)
        CoreHost.startAskedService()
        waitFor { VpnConnector.instance.state == VpnState.Connected }
        // Called again so the tile reads the new connection state before its state is asserted.
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertEquals(app.getString(R.string.widget_disconnect_name), widgetLabel())

        // Connected: the tap stops it.
        tap(tile)
        waitFor { VpnConnector.instance.state == VpnState.Stopped }
        assertEquals(app.getString(R.string.widget_connect_name), widgetLabel())
    }
}
