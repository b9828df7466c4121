/*
 * Forwards the Facebook interstitial events of one FacebookInterstitialLoader to the AdManager
 * listeners registered under that loader's uuid, passing along its metadata. Errors also change
 * the loader's state: a no-fill starts its ten-minute backoff, and an unsupported-asset error
 * stops further loads.
 */
package app.adloader

import android.os.SystemClock
import app.ads.listener.AdManager
import app.ads.listener.InterstitialListener
import app.ads.model.AdErrorCode
import app.ads.model.AdType
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class FacebookAdListener(val loader: FacebookInterstitialLoader) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad?) {
        loader.logStatus("onInterstitialDisplayed")
        AdManager.instance().run {
            notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL) { it.onAdShown(loader.metadata) }
        }
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        loader.logStatus("onInterstitialDismissed")
        AdManager.instance().run {
            notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL) { it.onAdClosed(loader.metadata) }
        }
    }

    override fun onError(ad: Ad?, error: AdError?) {
        // Compares against the SDK's predefined AdError constants; other errors change no loader
        // state but are still reported.
        when (error) {
            AdError.NO_FILL -> {
                loader.noFill = true
                loader.noFillTimeMillis = SystemClock.elapsedRealtime()
            }
            AdError.AD_ASSETS_UNSUPPORTED_TYPE_ERROR -> loader.unsupported = true
        }

        // Needs a non-null error: the !! throws on null before any listener is notified.
        loader.logStatus(StringBuilder("onError: ").append(error!!.errorCode).append(' ')
            .append(error.errorMessage).toString())

        AdManager.instance().run {
            notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL) {
                // Listeners receive the SDK error converted to the app's AdErrorCode.
                it.onAdFailed(loader.metadata, AdErrorCode.fromAdError(error))
            }
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        loader.logStatus("onAdLoaded")
        AdManager.instance().run {
            notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL) { it.onAdLoaded(loader.metadata) }
        }
    }

    override fun onAdClicked(ad: Ad?) {
        loader.logStatus("onAdClicked")
        AdManager.instance().run {
            notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL) { it.onAdClicked(loader.metadata) }
        }
    }

    /**
     * Impressions are only logged, not forwarded.
     */
    override fun onLoggingImpression(ad: Ad?) {
        loader.logStatus("onLoggingImpression")
    }
}
