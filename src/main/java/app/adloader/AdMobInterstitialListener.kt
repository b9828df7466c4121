/*
 * Receives AdMob interstitial callbacks for one AdMobInterstitialLoader. It writes load outcomes
 * back into that loader's fields and forwards click, close, failure, load and open events to the
 * InterstitialListener set that AdManager keeps under the loader's uuid. onAdLeftApplication only
 * logs. The failure flags it sets, noFill and invalid, are read by the loader's load and
 * needsDelay to hold off further requests.
 */
package app.adloader

import android.os.SystemClock
import app.ads.listener.AdManager
import app.ads.listener.InterstitialListener
import app.ads.model.AdErrorCode
import app.ads.model.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

class AdMobInterstitialListener(val loader: AdMobInterstitialLoader) : AdListener() {

    override fun onAdClicked() {
        loader.log("onAdClicked")
        AdManager.instance.notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL){
            it.onAdClicked(loader.adConfig)
        }
    }

    override fun onAdClosed() {
        loader.log("onAdClosed")
        AdManager.instance.notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL){
            it.onAdClosed(loader.adConfig)
        }
    }

    override fun onAdFailedToLoad(error: Int) {
        // A no-fill stamps noFillTime with elapsedRealtime, a clock counted from boot that
        // wall-clock changes do not move, so isInCooldown can measure its ten-minute window from
        // it.
        if (error == AdRequest.ERROR_CODE_NO_FILL) {
            loader.noFill = true
            loader.noFillTime = SystemClock.elapsedRealtime()
        } else if (error == AdRequest.ERROR_CODE_INVALID_REQUEST
                || error == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            // Invalid-request and internal errors set invalid, and nothing here resets it, so load
            // refuses this loader from then on; other codes such as network errors set neither
            // flag and allow an immediate retry.
            loader.invalid = true
        }
        loader.log("onAdFailedToLoad: $error")
        AdManager.instance.notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL){
            it.onAdFailed(loader.adConfig,AdErrorCode.fromIndex(error))
        }
    }

    override fun onAdLeftApplication() {
        loader.log("onAdLeftApplication")
    }

    override fun onAdLoaded() {
        loader.log("onAdLoaded")
        // loaded is reset to false by load before each request, so it turns true only through this
        // callback for the current ad.
        loader.loaded = true
        loader.loadedAtMillis = SystemClock.elapsedRealtime()
        AdManager.instance.notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL){
            it.onAdLoaded(loader.adConfig)
        }
    }

    override fun onAdOpened() {
        loader.log("onAdOpened")
        // The SDK's opened event reaches listeners as onAdShown.
        AdManager.instance.notifyListeners<InterstitialListener>(loader.uuid, AdType.INTERSTITIAL) {
            it.onAdShown(loader.adConfig)
        }
    }
}
