/*
 * Loads and shows a Facebook rewarded video for one placement. SDK callbacks reach app listeners
 * through a RewardAdListener, which looks them up by this loader's uuid. Each load runs on the
 * main thread and throws away any previous ad object before creating a new one.
 */
package app.adloader

import android.app.Activity
import app.ads2.AdInfo
import app.ads.listener.RewardListener
import app.ads.model.AdCell
import app.ads.model.AdPlatform
import app.ads.model.AdType
import com.facebook.ads.RewardedVideoAd

internal class FacebookRewardLoader(adCell: AdCell, uuid: String, private val config : AdConfig2) : AdLoader2<RewardListener> {
    private val placementId: String = adCell.id
    val metadata: AdInfo = AdInfo(adCell)
    private var videoAd: RewardedVideoAd? = null
    private val devices = config.testDevices[AdPlatform.ADMOB] ?: mutableListOf()
    /**
     * Mutable, and read by RewardAdListener at each callback, so changing it redirects later
     * events.
     */
    var uuid = uuid

    override fun load() {
        this.config.runOnMainThread {
            // Loading happens only when no usable ad is held, so repeated calls do not discard a
            // ready ad.
            if (!isLoaded()) {
                AmpSupport.trackAdRequest(AdPlatform.FACEBOOK, AdType.REWARD)
                val id: String = placementId
                // The old ad's listener is detached before it is destroyed, so its late callbacks
                // cannot reach listeners as if they came from the new ad.
                videoAd?.setAdListener(null)
                videoAd?.destroy()
                videoAd = RewardedVideoAd(this.config.context, id)
                    .apply {
                        this.setAdListener(RewardAdListener(this@FacebookRewardLoader))
                        loadAd()
                    }
            } else {
                log("can show and no loader")
            }
        }
    }

    override fun isLoaded(): Boolean = videoAd?.let {
        // A loaded ad that the SDK has invalidated counts as not loaded, so the next load fetches
        // a fresh one.
        it.isAdLoaded && !it.isAdInvalidated
    } ?: false

    override fun show(activity: Activity): Boolean {
        return try {
            // Both a missing ad and an exception from the SDK report false.
            videoAd?.show() ?: false
        } catch (e: Exception) {
            false
        }
    }

    fun log(message: String?) {
        "AdMobRewardLoader - $uuid - $message - [isloaded: ${videoAd?.isAdLoaded} - isinvalidated: ${videoAd?.isAdInvalidated}]"
    }

    override fun needsDelay(): Boolean {
        return false
    }

}
