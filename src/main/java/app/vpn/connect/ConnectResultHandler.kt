/*
 * Receives the outcome of a profile connect attempt and stores the profile and dialog on the
 * owning VpnConnector. VpnConnector.onConnectResult then decides whether the error was handled.
 * Every branch clears the switching flag and reports a result code through callback.callback; the
 * codes used are -1, 0, 8 and 9.
 */
package app.vpn.connect

import app.hosts.Error
import app.hosts.ErrorCode
import app.model.IntHolder
import app.util.TrackUtil
import app.vpn.service.VpnController.ConnectState
import com.syvonix.connect.R
import com.pv.common.model.SSProfile
import org.greenrobot.eventbus.EventBus

class ConnectResultHandler(private val callback: ConnectErrorHandler) : (SSProfile?, SSProfile.IDialog?, Error) -> Unit {
    override fun invoke(profile: SSProfile?, dialog: SSProfile.IDialog?, error: Error) {
        val fullServer = ErrorCode.KEY_MESSAGE_FULL_SERVER
        val failed = ConnectState.FAILED
        val connector = callback.owner
        // These are stored before onConnectResult runs, which receives this same connector.
        connector.profile = profile
        connector.dialog = dialog
        val handled = VpnConnector.onConnectResult(connector, error)
        val fullServerCode = 8
        if (handled) {
            EventBus.getDefault().post(IntHolder(R.string.connect_tip_connecting))
            if (!callback.owner.shouldAutoConnect()) {
                callback.owner.switching = false
                callback.callback(-1)
            } else {
                callback.owner.switching = false
                callback.owner.updateVisibleState(failed)
                // For example, a full-server error sends 8 and any other error sends 0.
                val code = if (error.code == fullServer) fullServerCode else 0
                callback.callback(code)
                TrackUtil.instance.trackConnectFailedEvent(10600)
            }
            // This runs after both inner branches, so a handled result always ends with 9, for
            // example -1 and then 9.
            callback.callback(9)
        } else {
            val owner = callback.owner
            owner.switching = false
            owner.updateVisibleState(failed)
            // The tracking code is the error's numeric code plus 10200; for example, code 5 gives
            // 10205.
            TrackUtil.instance.trackConnectFailedEvent(error.code.code + 10200)
            val errorCode = error.code
            if (errorCode == fullServer) {
                callback.callback(8)
            } else if (errorCode == ErrorCode.PROFILE_DIALOG_FAILED && VpnConnector.hasDialog(callback.owner)) {
                callback.callback(9)
            } else {
                callback.callback(0)
            }
        }
    }
}
