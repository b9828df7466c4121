/*
 * Checks a traffic-info result against the owner's plan records. For each record with a positive
 * volume and a sum for its day, it tests whether the used traffic exceeds the plan. The verdict
 * goes to CheckTrafficLimitTask, the outcome is reported through UserTrafficConfig.postCheck, and
 * the busy flag that TrafficSumRunner set is cleared.
 */
package app.vpn.task

import app.hosts.Error
import com.pv.common.model.UserTrafficInfo
import app.util.ifElse
import unnamed.CheckTrafficLimitTask

internal class TrafficLimitHandler(val parent: TrafficSumRunner) : (Pair<UserTrafficInfo?, Error>) -> Unit {
    override fun invoke(p1: Pair<UserTrafficInfo?, Error>) {
        val (info, error) = p1
        // Becomes false only when the fetch failed or returned no info; an exhausted plan still
        // leaves it true.
        var remainTraffic = true

        if (error == Error.NO_ERROR && info != null) {
            val action = parent.parent
            val limiter = action.owner
            // Marked ready as soon as valid info arrives, before the plan check runs.
            limiter.isReady = true
            val container = limiter.container
            val flag = action.flag
            val sum = info.trafficSum()
            var available = true
            if (sum.size() != 0) {
                // flag picks the volume records over the count records.
                val planList = if (flag) container.volumeRecords else container.countRecords
                for (cell in planList.toList()) {
                    // Records without a positive volume or without a sum for their day are
                    // skipped, and the first overrun stops the loop.
                    if (cell.volume > 0.0 && sum.indexOfKey(cell.day) >= 0) {
                        // plan volume is in MB, the traffic sum in KiB
                        val remainVolume = (cell.volume * 1024).toLong() - sum.get(cell.day)
                        app.util.DebugLog.logDebug(UserTrafficConfig.TAG, "traffic left checkAvailable: $remainVolume - ${sum.get(cell.day)}")
                        // For example, 1.5 MB is 1536 KiB. A sum of 2000 KiB leaves -464,
                        // which marks the traffic as used up.
                        if (remainVolume < 0L) {
                            available = false
                            break
                        }
                    }
                }
            }

            // Index 0 is built for an available plan and 1 for an exhausted one.
            ifElse(available, CheckTrafficLimitTask(0, this), CheckTrafficLimitTask(1, this))
            // configChanged is cleared only after a successful check.
            parent.parent.owner.configChanged = false
            app.util.DebugLog.logDebug(UserTrafficConfig.TAG, "checkTrafficLimit result : " + info.string())
        } else remainTraffic = false

        UserTrafficConfig.postCheck(parent.parent.owner, remainTraffic)
        // busy is cleared on every path, which pairs with the set in TrafficSumRunner.
        parent.parent.owner.busy = false
    }
}
