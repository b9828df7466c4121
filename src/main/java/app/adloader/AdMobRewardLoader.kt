/*
 * Loads and shows one AdMob rewarded ad unit from an AdCell. It follows the interstitial loader's
 * pattern but tracks an outstanding request with its own loading flag rather than asking the ad
 * object. load, run through settings.runOnMainThread, builds a RewardedAd for each permitted
 * request and passes it an AdMobRewardedListener, which clears loading and sets noFill, invalid,
 * loaded and loadedAtMillis. show attaches an anonymous RewardedAdCallback whose events reach the
 * RewardListener set that AdManager keeps under uuid. The listener must clear loading, because
 * load refuses to start while it stays true.
 */
package app.adloader

import android.app.Activity
import android.os.SystemClock
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.RewardListener
import app.ads.model.AdCell
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads.model.AdType
import app.util.DebugLog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback

class AdMobRewardLoader(cell: AdCell, uuid: String, val settings: AdConfig2) : AbstractAdLoader<RewardListener>() {
    var adUnitId: String = ""
    var rewardedAd: RewardedAd? = null
    var noFill = false
    var noFillTime: Long = 0
    var invalid = false
    /**
     * True from the start of a request until AdMobRewardedListener reports success or failure,
     * which keeps requests from overlapping.
     */
    var loading = false
    var uuid: String = ""
    lateinit var adConfig: AdInfo

    init {
        val orientations = mutableListOf<Int>()
        this.adUnitId = cell.id
        this.adConfig =  AdInfo(cell)
        this.uuid = uuid
        val testDevices = settings.testDevices[AdPlatform.ADMOB] ?: mutableListOf<String>()
    }

    override fun show(activity: Activity): Boolean {
        try {
            // A new callback object is made on each show, and its handlers capture this loader's
            // uuid and adConfig.
            this.rewardedAd?.show(activity, object : RewardedAdCallback(){
                override fun onRewardedAdClosed() {
                    log( "onRewardedAdClosed")
                    AdManager.instance.notifyListeners<RewardListener>(uuid, AdType.REWARD) {
                        it.onAdClosed(adConfig)
                    }
                }

                override fun onUserEarnedReward(item: RewardItem) {
                    log( "onUserEarnedReward")
                    AdManager.instance.notifyListeners<RewardListener>(uuid, AdType.REWARD) {
                        it.onAdClicked(adConfig)
                    }
                }

                override fun onRewardedAdFailedToShow(error: Int) {
                    log("onRewardedAdFailedToShow: $error")
                    AdManager.instance.notifyListeners<RewardListener>(uuid, AdType.REWARD){
                        it.onUserEarnedReward(adConfig,false, AdErrorCode.fromCode(error))
                    }
                }

                override fun onRewardedAdOpened() {
                    log("onRewardedAdOpened" )
                    AdManager.instance.notifyListeners<RewardListener>(uuid, AdType.REWARD){
                        it.onUserEarnedReward(adConfig,true, AdErrorCode.fromCode(-1))
                    }
                }

            })

            // true is returned whenever no exception is thrown, including when rewardedAd is null
            // and nothing is shown.
            return true
        } catch (ignored: Exception) {
            return false
        }

    }

    override fun isLoaded(): Boolean {
        // Requires both the SDK's loaded flag and that isStale(false) is false.
        return (rewardedAd?.isLoaded ?: false) && !isStale(false)
    }

    override fun load() {
        settings.runOnMainThread {
            val shouldLoad: Boolean

            // Checks run in this order: invalid, then cooldown, then an outstanding request; only
            // the loading flag is checked, not the ad object.
            if (invalid) {
                shouldLoad = false
                log( "invalid and not loader")
            } else if (isInCooldown()) {
                shouldLoad = false
                log("no fill and not loader")
            } else if (!loading) {
                shouldLoad = true
            } else {
                shouldLoad = false
                log("is loading and not loader again")
            }

            if (shouldLoad) {
                // A loaded ad that is not stale is kept rather than replaced, and the early return
                // comes before trackRequest, so no request is counted.
                if (this.isLoaded()) {
                    log("can show and not loaded" )
                    return@runOnMainThread
                }
                log( "load begin with expire: " + isStale(false).toString())
                trackRequest(AdPlatform.ADMOB, AdType.REWARD)
                // Each permitted request builds a new RewardedAd for adUnitId in place of any
                // previous one.
                rewardedAd = RewardedAd(settings.context,adUnitId)
                // 3,000,000 ms, the same 50-minute maxAgeMillis as the interstitial loader.
                maxAgeMillis = (50 * 60 * 1000).toLong()
                loaded = false
                // Set before loadAd so that a second load on the main thread sees the request as
                // outstanding.
                loading = true
                val request = AdRequest.Builder()
                val devices = StringBuilder()
                log("load begin with devices: " + devices.toString() + " - " + this.adUnitId)
                rewardedAd?.loadAd(request.build(),AdMobRewardedListener(this))

            }
        }
    }

    override fun needsDelay(): Boolean {
        return isInCooldown() || invalid
    }

    fun isInCooldown(): Boolean {
        // A no-fill at elapsedRealtime 1,000,000 holds this true until 1,600,000, since 10 * 60 *
        // 1000 = 600,000.
        return noFill && SystemClock.elapsedRealtime() - noFillTime < (10 * 60 * 1000).toLong()
    }

    fun log(message: String) {
        DebugLog.logDebug("AdLoader",
                "AdMobRewardLoader - $uuid - $adUnitId - $message" + " - [isloaded: "
                        + rewardedAd?.isLoaded + ']')
    }
}
