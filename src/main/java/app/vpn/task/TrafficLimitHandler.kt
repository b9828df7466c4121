package app.vpn.task

import app.hosts.Error
import com.pv.common.model.UserTrafficInfo
import unnamed.UnlimitedAction

internal class TrafficLimitHandler(val parent: TrafficSumRunner) : (Pair<UserTrafficInfo?, Error>) -> Unit {
    override fun invoke(p1: Pair<UserTrafficInfo?, Error>) {
        val (info, error) = p1
        var remainTraffic = true

        // Only a successful fetch with info marks the limiter ready. Anything else reports no
        // remaining traffic.
        if (error == Error.ok() && info != null) {
            val action = parent.parent
            val limiter = action.owner
            limiter.isReady = true
            val container = limiter.container
            val flag = action.flag
            val sum = info.trafficSum()
            var available = true
            if (sum.size() != 0) {
                // flag chooses volume plans over count plans.
                val planList = if (flag) container.volumeRecords else container.countRecords
                // Iterates a snapshot, so changes to the records during the scan don't affect it.
                for (cell in planList.toList()) {
                    // Plans with no volume, or with no traffic for their time key, are skipped.
                    if (cell.volume > 0.0 && sum.indexOfKey(cell.time) >= 0) {
                        // plan volume is in MB, the traffic sum in bytes
                        val remainVolume = (cell.volume * 1024 * 1024).toLong() - sum.get(cell.time)
                        app.util.DebugLog.logDebug(TrafficLimiter.TAG, "traffic left checkAvailable: $remainVolume - ${sum.get(cell.time)}")
                        // For example, 1.5 MB is 1572864 bytes. A sum of 2000000 leaves -427136,
                        // which marks the traffic as used up.
                        if (remainVolume < 0L) {
                            available = false
                            break
                        }
                    }
                }
            }

            ifElse(available, UnlimitedAction(0, this), UnlimitedAction(1, this))
            parent.parent.owner.configChanged = false
            app.util.DebugLog.logDebug(TrafficLimiter.TAG, "checkTrafficLimit result : " + info.string())
        } else remainTraffic = false

        // Runs on every path, so busy is always cleared once the result arrives.
        parent.parent.owner.postCheck(remainTraffic)
        parent.parent.owner.busy = false
    }
}
