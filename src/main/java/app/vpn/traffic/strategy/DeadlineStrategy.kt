/*
 * Gates traffic updates on start and stop: before start or after stop, each update only logs an
 * error; while started, each update reads the expire time from the account plan.
 */
package app.vpn.traffic.strategy

import app.account.AccountManager
import app.account.AccountProvider
import app.util.DebugLog
import com.pv.common.model.VpnTrafficState

class DeadlineStrategy : TrafficStrategy {
    /**
     * lazy fetches the account on the first started update and reuses that same object for every
     * later update.
     */
    private val accountLazy = lazy(AccountSupplier)
    private var started: Boolean = false

    override fun onTrafficUpdate(vpnTrafficState: VpnTrafficState) {
        if (!this.started) {
            DebugLog.logError("DeadLineStrategy ->time cannot upload for is not start")
            return
        }
        accountLazy.value.plan.getExpireTime()
    }

    object AccountSupplier : () -> AccountProvider {
        override fun invoke(): AccountProvider {
            return AccountManager.getInstance().account
        }
    }

    override fun start() {
        started = true
    }

    override fun stop() {
        started = false
    }
}
