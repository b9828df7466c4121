/*
 * Receives VPN observer callbacks and fans them out to a fixed list of traffic strategies.
 * Connected calls start on each strategy, Idle and Stopped call stop, and every traffic update is
 * forwarded in list order; the other observer callbacks do nothing. The list is built once, on the
 * first callback that needs it, and reused.
 */
package app.vpn.traffic.strategy

import app.share.ShareSettings
import app.vpn2.VpnObserver
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState

class StrategyDispatcher : VpnObserver {
    private val strategies = lazy(StrategyListFactory)

    private object StrategyListFactory : () -> List<TrafficStrategy> {
        override fun invoke(): List<TrafficStrategy> {
            // The branch depends on isGmsEnabled at the moment of first use; later changes to that
            // setting do not rebuild the list.
            return if (ShareSettings.shareConfig.isGmsEnabled()) {
                listOf(
                    GooglePlayStrategy(),
                    TrafficLimitStrategy(),
                    SpeedRecordStrategy(),
                    VpnCountStrategy(),
                )
            } else {
                listOf(
                    DeadlineStrategy(),
                    TrafficLimitStrategy(),
                    SpeedRecordStrategy(),
                )
            }
        }
    }

    private var vpnState = VpnState.Idle

    override fun onTrafficUpdate(time: Long, state: VpnTrafficState) {
        getCurrentStrategy().forEach {
            it.onTrafficUpdate(state)
        }
    }

    override fun onInitialState(state: VpnState) {

    }

    override fun onStateChanged(state: VpnState, msg: String?, profileName: String?) {
        // Only Connected starts the strategies, and only Idle or Stopped stops them. Other
        // states leave them as they are, and stop can come without a prior start.
        when (state) {
            VpnState.Connected -> {
                getCurrentStrategy().forEach {
                    it.start()
                }
            }

            VpnState.Idle, VpnState.Stopped -> {
                getCurrentStrategy().forEach {
                    it.stop()
                }
            }

            else -> {

            }
        }
    }

    override fun onTimeUpdate(lastConnectedTime: Long) {

    }

    override fun onServiceDisconnected() {

    }

    private fun getCurrentStrategy(): List<TrafficStrategy> {
        return strategies.value
    }

    companion object {
        /**
         * A single shared dispatcher; constructing another would create a separate set of
         * strategies with their own state.
         */
        val instance = StrategyDispatcher()
    }
}
