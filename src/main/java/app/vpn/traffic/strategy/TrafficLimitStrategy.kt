package app.vpn.traffic.strategy

import app.account.AccountManager
import app.account.PayType
import app.vpn.task.ConfigManager
import app.account.payType
import app.util.ifTrue
import com.pv.common.model.VpnTrafficState

// requests a traffic check whenever the traffic since the last baseline exceeds the threshold
class TrafficLimitStrategy : TrafficStrategy {
    private var lastTotal: Long = 0
    private var baseline: Long = 0
    private val smallThreshold = 50000000
    private val largeThreshold = 300000000
    /**
     * Inside the ifTrue block the baseline moves up to the latest total, so the next request waits for
     * another threshold of traffic.
     */
    private val limitCallback: (Boolean) -> Unit = { show ->
        show.ifTrue {
            baseline = lastTotal
        }
    }

    override fun onTrafficUpdate(
        vpnTrafficState: VpnTrafficState
    ) {
        lastTotal = vpnTrafficState.run {
            txTotal + rxTotal
        }
        val threshold = when (ConfigManager.getInstance().configService.isReady) {
            true -> largeThreshold
            else -> smallThreshold
        }
        // For example, a 60000000 total with a baseline of 0 crosses the 50000000 threshold used
        // while config is not ready. Until the baseline moves, every update over the threshold
        // requests again.
        val crossLine = lastTotal - baseline > threshold
        if (crossLine) {
            ConfigManager.getInstance().configService.requestTrafficCheck(
                AccountManager.getInstance().account.payType != PayType.NORMAL,
                limitCallback
            )
        }
    }

    override fun start() {
        // Each connection starts from a zero baseline and asks for a check at once.
        baseline = 0
        ConfigManager.getInstance().configService.requestTrafficCheck(
            AccountManager.getInstance().account.payType != PayType.NORMAL,
            limitCallback
        )
    }

    override fun stop() {

    }
}
