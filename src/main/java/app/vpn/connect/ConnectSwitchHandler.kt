package app.vpn.connect

import app.util.ifElse
import unnamed.AccountRefreshTask

/**
 * Runs AccountRefreshTask.MODE_ZERO when the flag is true, else MODE_ONE.
 */
object ConnectSwitchHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ifElse(value, AccountRefreshTask.MODE_ZERO, AccountRefreshTask.MODE_ONE)
    }
}
