package app.ads

import android.util.Log
import app.ads2.AdInfo
import app.ads.listener.NativeListener
import app.log.LogFlags
import app.log.format.LogFormatter
import app.util.TrackUtil

/**
 * Forwards native ad callbacks to TrackUtil, keyed by the ad unit's platform value, id and
 * priority.
 */
class AdEventListener : NativeListener {

    override fun onAdClicked(adInfo: AdInfo) {
        // The tag and message are built only when LogFlags.enabled is set.
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "main onDismiss: $adInfo" }
            Log.d(tag, content)
        }
        // unitType is the priority turned into text with toString(), for example priority 2
        // becomes "2".
        TrackUtil.instance.trackAdClick(
            name = adInfo.adUnit.platform.value,
            unitName = adInfo.adUnit.id,
            unitType = adInfo.adUnit.priority.toString()
        )
    }

    override fun onAdClosed(adInfo: AdInfo) {
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "main onShow: $adInfo" }
            Log.d(tag, content)
        }
        TrackUtil.instance.trackAdShow(
            name = adInfo.adUnit.platform.value,
            unitName = adInfo.adUnit.id,
            unitType = adInfo.adUnit.priority.toString()
        )
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "main onClick: $adInfo" }
            Log.d(tag, content)
        }
        TrackUtil.instance.trackAdClick(
            name = adInfo.adUnit.platform.value,
            unitName = adInfo.adUnit.id,
            unitType = adInfo.adUnit.priority.toString()
        )
    }
}
