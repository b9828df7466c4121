/*
 * Each event writes one debug line tagged with the log prefix plus _ADManager; the message lambda
 * runs only when logging is on, so nothing is built otherwise.
 */
package app.ads

import android.util.Log
import app.ads.listener.NativeListener
import app.ads2.AdInfo
import app.log.LogFlags
import app.log.TraceLog

/**
 * Logs the NATIVE_COUNTRY native ad's events when logging is on. The native loaders report a
 * show as onAdClicked, a click as onAdClosed and a release as onAdLoaded.
 */
class AdCountryLogger : NativeListener {

    /**
     * The text names the event reported, not the callback that carries it.
     */
    override fun onAdClicked(adInfo: AdInfo) = log { "country onShow: $adInfo" }

    override fun onAdClosed(adInfo: AdInfo) = log { "country onClick: $adInfo" }

    override fun onAdLoaded(adInfo: AdInfo) = log { "country onDismiss: $adInfo" }

    private fun log(message: () -> String) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ADManager", TraceLog.format(message))
        }
    }
}
