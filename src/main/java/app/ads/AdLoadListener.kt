/*
 * Handles banner load callbacks. Failures are only logged, and only when LogFlags.enabled is set.
 * Refreshes are logged the same way and are also sent to TrackUtil as a fill, with the unit id and
 * the priority as text.
 */
package app.ads

import app.log.format.LogFormatter
import android.util.Log
import app.ads2.AdInfo
import app.ads.listener.BannerListener
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.log.LogFlags
import app.log.TraceLog
import app.util.TrackUtil

class AdLoadListener : BannerListener {

    override fun onAdFailedToLoad(adPlatform: AdPlatform, adInfo: AdInfo, errorCode: AdErrorCode) {
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "onFailedLoaded: $adInfo" }
            Log.d(tag, content)
        }
    }

    /**
     * This is the only callback in this class that reports to TrackUtil, so a failed load leaves
     * no tracking event.
     */
    override fun onAdRefreshed(adPlatform: AdPlatform, adInfo: AdInfo) {
        if (LogFlags.enabled) {
            val tag = "${LogFlags.tagPrefix}_ADManager"
            val content = LogFormatter.format { "onLoaded: $adInfo" }
            Log.d(tag, content)
        }

        // The platform name comes from the adPlatform argument, not from adInfo.adcell.
        TrackUtil.trackAdFilled(adPlatform.value, adInfo.adcell.id, adInfo.adcell.priority.toString())
    }
}
