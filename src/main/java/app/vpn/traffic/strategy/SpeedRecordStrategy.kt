/*
 * Tracks the peak upload and download rates seen between start and stop, and drives the AppState
 * speed-feedback flags. start resets the peaks and sets speedRecording; each update raises the
 * peaks and posts ProfileSpeedFeedback to the main thread while speedFeedbackSent is false; stop
 * clears the flags and pending handler messages.
 */
package app.vpn.traffic.strategy

import app.core.common.log.LogFormatter
import app.log.TraceLog
import android.os.Bundle
import android.util.Log
import app.log.LogFlags
import app.util.AppExecutor
import app.util.AppState
import app.util.ProfileSpeedFeedback
import app.util.StopProfileSpeedMessage
import app.util.TrackUtil
import com.pv.common.model.VpnTrafficState

class SpeedRecordStrategy : TrafficStrategy {
    private var rates = Rate(0, 0)
    override fun start() {
        rates = Rate(0, 0)
        AppState.speedRecording = true
    }

    override fun stop() {
        val maxTxRate = rates.maxTxRate
        val maxRxRate = rates.maxRxRate
        val bundle = Bundle().apply {
            putString("tx_max", maxTxRate.toString())
            putString("rx_max", maxRxRate.toString())
            putString("local", TrackUtil.localIp)
            putString("vpn", TrackUtil.vpnType)
        }
        val instance = AppState
        AppState.speedRecording = false
        val message = StopProfileSpeedMessage
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_FeedBackTask_SpeedUtil", LogFormatter.format(message))
        }
        AppState.speedFeedbackSent = false
        // Removes any queued messages with what 0 from the AppState handler, so none is delivered
        // after recording stops.
        instance.handler.removeMessages(0)
    }


    override fun onTrafficUpdate(
        vpnTrafficState: VpnTrafficState
    ) {
        rates.apply {
            // coerceAtLeast keeps the larger value, so with maxTxRate 800 and an update txRate of
            // 500 the peak stays 800.
            maxTxRate = maxTxRate.coerceAtLeast(vpnTrafficState.txRate)
            maxRxRate = maxRxRate.coerceAtLeast(vpnTrafficState.rxRate)
        }
        AppState.speedRecording = false
        if (!AppState.speedFeedbackSent) {
            val instance = AppExecutor.instance
            instance.runOnMainThread(ProfileSpeedFeedback)
        }
    }

    data class Rate(var maxTxRate: Long, var maxRxRate: Long)
}
