/*
 * Works only through its loader and the AdManager singleton: each callback logs through the
 * loader's logger, and the two outcome callbacks tell every registered banner listener, each
 * getting a fresh AdInfo of the loader's cell.
 */
package ads.banner

import app.ads.listener.AdManager
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads2.AdInfo
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener

/**
 * Audience Network events of one FacebookBannerLoader: a load marks it loaded and tells the
 * banner listeners it refreshed (so waiting banners show it); an error marks it failed, so the
 * slot builds a new loader.
 */
class NativeBannerAdListener(val owner: FacebookBannerLoader) : NativeAdListener {

    override fun onAdLoaded(ad: Ad?) {
        FacebookBannerLoader.logMessage(owner, "on ad loaded")
        // The loader's state changes before the listeners are told, so any listener that checks
        // the loader while handling the event finds it already updated.
        owner.markLoaded()
        AdManager.instance.notifyBannerListeners {
            it.onAdRefreshed(AdPlatform.FACEBOOK, AdInfo(owner.cell))
        }
    }

    override fun onError(ad: Ad?, error: AdError?) {
        FacebookBannerLoader.logMessage(owner, "ad load failed: ${error?.errorCode}")
        owner.failed = true
        AdManager.instance.notifyBannerListeners {
            // A null error is passed on to fromAdError as it is, so that conversion decides how a
            // missing error is reported.
            it.onAdFailedToLoad(AdPlatform.FACEBOOK, AdInfo(owner.cell), AdErrorCode.fromAdError(error))
        }
    }

    override fun onMediaDownloaded(ad: Ad?) {
    }

    /**
     * Clicks are only logged; the banner listeners hear nothing of them.
     */
    override fun onAdClicked(ad: Ad?) {
        FacebookBannerLoader.logMessage(owner, "onAdClicked")
    }

    override fun onLoggingImpression(ad: Ad?) {
    }
}
