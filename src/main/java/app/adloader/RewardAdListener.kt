/*
 * Turns Facebook rewarded-video SDK callbacks into app reward events. Each callback first calls
 * the loader's log method. It then notifies every RewardListener registered in AdManager under the
 * loader's uuid for AdType.REWARD, passing the loader's metadata. The uuid is read at callback
 * time, not when this listener is created.
 */
package app.adloader

import app.ads.listener.AdManager
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads.model.AdType
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener

internal class RewardAdListener(private val loader: FacebookRewardLoader) : RewardedVideoAdListener {
    override fun onAdClicked(ad: Ad?) {
        loader.log("onAdClicked")
    }

    override fun onAdLoaded(ad: Ad?) {
        loader.log("onAdLoaded")
        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD) {
            it.onAdLoaded(loader.metadata)
        }
    }

    override fun onError(ad: Ad?, error: AdError?) {
        loader.log("onError: $error")
        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD) {
            // The SDK error, which may be null, is converted to the app's own error code before
            // listeners see it.
            it.onAdFailed(loader.metadata, AdErrorCode.fromAdError(error))
        }
    }

    override fun onLoggingImpression(ad: Ad?) {
        loader.log("onLoggingImpression")
        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD) {
            // A reward is reported as earned when the SDK logs an impression, using the error code
            // built from -1.
            it.onUserEarnedReward(loader.metadata, true, AdErrorCode.fromCode(-1))
        }
    }

    /**
     * Takes no Ad argument, so events are tied only to the loader this listener was created with.
     */
    override fun onRewardedVideoClosed() {
        loader.log("onRewardedVideoClosed")
        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD) {
            it.onAdClosed(loader.metadata)
        }
    }

    override fun onRewardedVideoCompleted() {
        loader.log("onRewardedVideoCompleted")
        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD) {
            it.onAdClicked(loader.metadata)
        }
    }

}
