package app.vpn.task

import app.hosts.RemoteCall

internal class TrafficSumRunner(val parent: TrafficRunnerParent, private val cycle: Int) : () -> Unit {
    override fun invoke() {
        val limiter = parent.owner
        // busy stays set until TrafficLimitHandler clears it after the result arrives.
        limiter.busy = true
        // the traffic info is only served by the remote VPN task
        vpnService(limiter) as RemoteVpnTask
        // cycle is passed on as sum_days, the number of days summed.
        RemoteCall(TrafficInfoFetcher(cycle), false).start(TrafficLimitHandler(this))
    }

}
