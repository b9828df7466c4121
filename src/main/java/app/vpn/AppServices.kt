/*
 * Holds app-wide handlers that are wired into the account and VPN layers: an HTTP call factory, an
 * account event handler and a VPN connection observer. Account events switch proxy and ad
 * behaviour by pay type. VPN connection changes pick the remote or local account and start
 * follow-up work after connecting.
 */
package app.vpn

import android.os.Bundle
import app.ads.AdConfig3
import app.ads.AdManager
import app.account.AccountEvent
import app.account.AccountHolder
import app.account.AccountManager
import app.account.AccountProvider
import app.account.AuthResult
import app.account.BaseAccount
import app.account.PayType
import app.account.payType
import app.hosts.Constant
import app.net.headers.ConfigCenter

import app.util.AppExecutor
import app.util.AppPrefs
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.vpnController
import app.vpn.task.FeedBackManager
import app.vpn.task.FeedbackFlush
import app.vpn.task.ProxySettings
import app.vpn2.VpnObserver
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState
import okhttp3.Call

internal object AppServices: Constant {

    // Requests go through the regular client, which validates server certificates.
    val httpInterceptor = Call.Factory { request ->
        ConfigCenter.service.endpoint.newCall(request)
    }

    /**
     * Only STOP_VPN, ACCOUNT_SYNC_SUCCESS and GRADE_CHANGE take action; other events and the extra
     * result are ignored.
     */
    val accountEventHandler = { account: AccountProvider,
                                event: AccountEvent,
                                extra: AuthResult ->
        when (event) {
            AccountEvent.STOP_VPN -> {

                // The result callback is empty, so nothing runs after the permission check here.
                ViewUtils.vpnController(this).checkPermission(false) {}
            }
             AccountEvent.ACCOUNT_SYNC_SUCCESS-> {
                 // The proxy stays enabled only for paying accounts. A sync for a non-paying
                 // account also clears the stored flag, so it is not kept on from before.
                 ProxySettings.enabled = AccountManager.get().account.payType == PayType.PAY
                 if (AccountManager.get().account.payType  != PayType.PAY) {
                     ProxySettings.instance.setStoredFlag(false)
                 }


            }

            AccountEvent.GRADE_CHANGE -> {
                if (AccountManager.get().account.payType == PayType.PAY) {
                    AdManager.instance.onPaidAccount()
                } else {
                    AdManager.instance.onFreeAccount()
                }

            }
            else -> {}
        }
    }

    val connectionListener = object : VpnObserver {

        override fun onInitialState(state: VpnState) {
        }

        override fun onStateChanged(state: VpnState, message: String?, profileName: String?) {
            when (state) {
                VpnState.Connected -> {
                    // StartupTask runs 2000 ms after each Connected state, while the feedback
                    // flush is handed at once to executeSingle.
                    AppExecutor.instance.postDelayed(StartupTask, 2000)

                    val manager = ViewUtils.getFeedBackManager(this)
                    AppExecutor.instance.executeSingle(FeedbackFlush(manager))

                    val params = Bundle().apply {
                        putString("network_type", TrackUtil.instance.getNetworkType().toString())
                        putString("local", TrackUtil.localIp)
                        putString("vpn", TrackUtil.vpnType)
                    }
                    TrackUtil.instance.log("trackConnectSuccessEvent: ${TrackUtil.localIp} -> ${TrackUtil.vpnType}")

                    (AccountManager.get().account as BaseAccount).handleEvent(AccountHolder.remoteAccount)

                    // Connection counter: a stored timeCount of 4 is written back as 5 under
                    // timeCountKey.
                    val count = AdConfig3.instance.timeCount + 1
                    AppPrefs.instance.putInt(AdConfig3.timeCountKey, count, false)
                }
                // Stopped and Failed, like a lost service connection, switch back to the local
                // account. The cast throws if the account is not a BaseAccount.
                VpnState.Stopped,  VpnState.Failed -> {
                    (AccountManager.get().account as BaseAccount).handleEvent(AccountHolder.getLocalAccount())
                }
                else -> {
                }
            }
        }


            override fun onTrafficUpdate(connectTime: Long, trafficState: VpnTrafficState) {

        }

        override fun onTimeUpdate(connectTime: Long) {

        }
        override fun onServiceDisconnected() {
            (AccountManager.get().account as BaseAccount).handleEvent(AccountHolder.getLocalAccount())

        }



    }




}
