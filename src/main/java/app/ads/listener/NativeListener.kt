package app.ads.listener

import app.ads2.AdInfo

/**
 * Callback interface for native ad lifecycle events.
 *
 * This listener provides essential hooks to respond when a native ad
 * is successfully loaded, clicked, or closed by the user.
 */
interface NativeListener : AdListener2 {

    /**
     * Called when a native ad is successfully loaded and ready for display.
     *
     * @param adInfo Metadata about the loaded ad, such as title, description, and media assets.
     */
    fun onAdLoaded(adInfo: AdInfo)

    /**
     * Called when the user clicks on the native ad.
     *
     * @param adInfo Information about the clicked ad.
     */
    fun onAdClicked(adInfo: AdInfo)

    /**
     * Called when the native ad is closed or dismissed by the user.
     *
     * @param adInfo Information about the closed ad.
     */
    fun onAdClosed(adInfo: AdInfo)
}
