package app.ads.listener

import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads2.AdInfo

/**
 * Callback interface for banner ad lifecycle events.
 *
 * This listener provides basic hooks for banner ad state changes,
 * such as failure to load or refresh notifications.
 */
interface BannerListener : AdListener2 {

    /**
     * Called when a banner ad fails to load.
     *
     * @param platform The ad network provider (e.g., AdMob, Meta).
     * @param adInfo Metadata associated with the ad request.
     * @param errorCode The reason or category of the failure.
     */
    fun onAdFailedToLoad(platform: AdPlatform, adInfo: AdInfo, errorCode: AdErrorCode)

    /**
     * Called when a banner ad is refreshed (i.e., a new ad is loaded automatically).
     *
     * @param platform The ad network provider.
     * @param adInfo Information about the refreshed ad.
     */
    fun onAdRefreshed(platform: AdPlatform, adInfo: AdInfo)
}
