/*
 * Starts a ConnectTask on the shared AppExecutor; the task reads this launcher's connector and
 * profile.
 */
package app.vpn.connect

import app.util.AppExecutor
import com.pv.common.model.SSProfile

class ConnectTaskLauncher(val state: VpnConnector, val profile: SSProfile) : () -> Unit {
    override fun invoke() {
        AppExecutor.instance.execute(ConnectTask(this))
    }
}
