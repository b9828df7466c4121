/*
 * Two independent checks run on each traffic update: a throttled expire-time log for PAY accounts,
 * and a one-shot GooglePayInitAction handed to the single executor.
 */
package app.vpn.traffic.strategy

import android.os.SystemClock.elapsedRealtime
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.billing.GooglePayInitAction
import app.util.AppExecutor
import app.util.DebugLog
import com.pv.common.model.VpnTrafficState

// logs the left time of paid accounts at most once a minute and runs the Google Play init action once
class GooglePlayStrategy : TrafficStrategy {
    private var lastCheck = elapsedRealtime()
    override fun start() {
        lastCheck = elapsedRealtime()
    }

    override fun stop() {


    }

    override fun onTrafficUpdate(
        vpnTrafficState: VpnTrafficState
    ) {
        // elapsedRealtime counts milliseconds, so 60000 is one minute; lastCheck moves only for
        // PAY accounts, so for other accounts this test stays true on every later update.
        if (elapsedRealtime() - lastCheck > 60000) {
            val context = AccountManager.getInstance().account
            if (context.payType == PayType.PAY) {
                lastCheck = elapsedRealtime()
                DebugLog.logError("GooglePlaySrategy:  left time -> " + AccountManager.getInstance().account.plan.getExpireTime())
            }
        }
        if (!sReportSent) {
            sReportSent = true
            val context = AccountManager.getInstance().context!!
            AppExecutor.getInstance().executeSingle(GooglePayInitAction(context))
        }
    }

    companion object {
        /**
         * Companion state is shared by all instances in the process, and it is set before the
         * action is queued, so later updates and other instances skip it.
         */
        private var sReportSent = false
    }
}
