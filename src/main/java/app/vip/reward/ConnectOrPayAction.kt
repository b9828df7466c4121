/*
 * Chooses, when run, between signalling an unpaid state and starting a connection: with no plan
 * time left and showIfUnpaid set it posts a VpnStateChangedEvent, otherwise it requests VPN
 * permission.
 */
package app.vip.reward

import app.account.AccountManager
import app.vpn.env.VpnStateChangedEvent
import org.greenrobot.eventbus.EventBus

class ConnectOrPayAction(
    private val presenter: VpnPresenter,
    private val showIfUnpaid: Boolean,
    private val connectAfter: Boolean
) : () -> Unit {
    override fun invoke() {
        val account = AccountManager.instance.account
        val remaining = account.plan.getExpireTime()
        // Zero counts as expired, so a plan at exactly zero seconds posts the event.
        if (remaining <= 0 && showIfUnpaid) {
            EventBus.getDefault().post(VpnStateChangedEvent())
        } else {
            presenter.requestVpnPermission(connectAfter)
        }
    }
}
