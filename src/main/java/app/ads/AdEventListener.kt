package app.ads

import app.log.format.LogFormatter
import android.util.Log
import app.ads2.AdInfo
import app.ads.listener.NativeListener
import app.log.LogFlags
import app.log.TraceLog
import app.util.TrackUtil

/**
 * Forwards native ad callbacks to TrackUtil, keyed by the ad unit's platform value, id and
 * priority. The native loaders report a show as onAdClicked, a click as onAdClosed and a release
 * as onAdLoaded.
 */
class AdEventListener : NativeListener {

    override fun onAdClicked(adInfo: AdInfo) {
        // The tag and message are built only when LogFlags.enabled is set.
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "main onShow: $adInfo" }
            Log.d(tag, content)
        }
        // The level is the priority turned into text with toString(), for example priority 2
        // becomes "2".
        TrackUtil.trackAdShow(adInfo.adcell.platform.value, adInfo.adcell.id, adInfo.adcell.priority.toString())
    }

    override fun onAdClosed(adInfo: AdInfo) {
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "main onClick: $adInfo" }
            Log.d(tag, content)
        }
        TrackUtil.trackAdClick(adInfo.adcell.platform.value, adInfo.adcell.id, adInfo.adcell.priority.toString())
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "main onDismiss: $adInfo" }
            Log.d(tag, content)
        }
        TrackUtil.trackAdClose(adInfo.adcell.platform.value, adInfo.adcell.id, adInfo.adcell.priority.toString())
    }
}
