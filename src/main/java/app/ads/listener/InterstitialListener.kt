package app.ads.listener

import app.ads.model.AdErrorCode
import app.ads2.AdInfo

/**
 * Callback interface for interstitial ad lifecycle events.
 *
 * This listener provides callbacks for the main interstitial ad states,
 * allowing the app to respond to ad loading, errors, and user interactions.
 */
interface InterstitialListener : AdListener2 {

    /**
     * Called when the interstitial ad has successfully loaded and is ready to be displayed.
     *
     * @param adInfo Metadata and information about the loaded ad.
     */
    fun onAdLoaded(adInfo: AdInfo)

    /**
     * Called when the user clicks on the interstitial ad.
     *
     * @param adInfo Metadata about the clicked ad.
     */
    fun onAdClicked(adInfo: AdInfo)

    /**
     * Called when the interstitial ad fails to load or display.
     *
     * @param adInfo Information about the ad that failed.
     * @param errorCode The reason or error code associated with the failure.
     */
    fun onAdFailed(adInfo: AdInfo, errorCode: AdErrorCode)

    /**
     * Called when the interstitial ad is closed by the user.
     *
     * @param adInfo Metadata about the closed ad.
     */
    fun onAdClosed(adInfo: AdInfo)

    /**
     * Called when the interstitial ad becomes fully visible and is shown to the user.
     *
     * @param adInfo Metadata about the shown ad.
     */
    fun onAdShown(adInfo: AdInfo)
}
