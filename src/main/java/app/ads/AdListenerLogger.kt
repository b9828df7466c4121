/*
 * Maps each interstitial callback to a debug line tagged with the log prefix plus _ADManager; the
 * messages are lambdas, run only when LogFlags.enabled is true.
 */
package app.ads

import android.util.Log
import app.ads.listener.InterstitialListener
import app.ads.model.AdErrorCode
import app.ads2.AdInfo
import app.log.LogFlags
import app.log.TraceLog

/**
 * Logs the CONNECTED interstitial's events when logging is on.
 */
class AdListenerLogger : InterstitialListener {

    override fun onAdLoaded(adInfo: AdInfo) = log { "connected onLoaded: $adInfo" }

    override fun onAdClicked(adInfo: AdInfo) = log { "connected onClick: $adInfo" }

    /**
     * The failure line appends errorCode.errorCode after a dash, so one line holds both the ad and
     * the reason.
     */
    override fun onAdFailed(adInfo: AdInfo, errorCode: AdErrorCode) = log { "connected onFailed: $adInfo - ${errorCode.errorCode}" }

    override fun onAdClosed(adInfo: AdInfo) = log { "connected onDismiss: $adInfo" }

    override fun onAdShown(adInfo: AdInfo) = log { "connected onShow: $adInfo" }

    private fun log(message: () -> String) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ADManager", TraceLog.format(message))
        }
    }
}
