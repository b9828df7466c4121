/*
 * Keeps the quick settings tile and the home screen widget in step with the VPN state.
 * Construction registers an observer. Both the initial state and each change may request a tile
 * refresh, and each change also pushes a connected flag to the widget.
 */
package app.vpn

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import app.vpn2.VpnManager
import app.vpn2.VpnObserver
import com.syvonix.connect.App
import com.syvonix.connect.bg.TileService
import com.syvonix.connect.view.widget.PWidget
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState

internal class VpnTileUpdater {

    private val listener = object : VpnObserver {

        override fun onInitialState(state: VpnState) {
            updateTileState(state)
        }

        override fun onStateChanged(state: VpnState, message: String?, profileName: String?) {
            updateTileState(state)

            val connected = state == VpnState.Connected
            // The widget only learns connected or not; App.instance must be non-null here or this
            // throws.
            PWidget.updateWidget(App.instance!!, AppWidgetManager.getInstance(App.instance), connected)
        }

        override fun onTrafficUpdate(connectTime: Long, trafficState: VpnTrafficState) {
        }

        override fun onTimeUpdate(connectTime: Long) {
        }

        override fun onServiceDisconnected() {}
    }

    /**
     * Registration happens at construction, so updates start as soon as an instance exists.
     */
    init {
        VpnManager.instance.setObserver(listener, true)
    }

    /**
     * Tile listening requests exist from API 24. Only Connected, Stopped and Failed ask the system
     * to bind the tile service, so transitional states make no request.
     */
    private fun updateTileState(state: VpnState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            when (state) {
                VpnState.Connected, VpnState.Stopped, VpnState.Failed -> {
                    android.service.quicksettings.TileService.requestListeningState(
                        App.instance as Context,
                        ComponentName(App.instance as Context, TileService::class.java)
                    )
                }

                else -> {}
            }
        }
    }

}
