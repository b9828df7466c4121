/*
 * Marks the owner busy, then fetches the traffic sum for cycle days through CycleRequest and hands
 * the result to TrafficLimitHandler, which clears busy.
 */
package app.vpn.task

import app.hosts.CycleRequest

internal class TrafficSumRunner(val parent: TrafficRunnerParent, private val cycle: Int) : () -> Unit {
    override fun invoke() {
        val limiter = parent.owner
        limiter.busy = true
        CycleRequest(TrafficInfoFetcher(cycle), false).execute(TrafficLimitHandler(this))
    }

}
