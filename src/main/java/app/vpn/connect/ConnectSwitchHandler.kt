package app.vpn.connect

import c.k.b.a.c.p.i
import unnamed.AccountRefreshTask

/**
 * Forwards the flag to i.C2 together with both AccountRefreshTask mode constants.
 */
object ConnectSwitchHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        i.C2(value, AccountRefreshTask.MODE_ZERO, AccountRefreshTask.MODE_ONE)
    }
}
