/*
 * Loads and shows one AdMob interstitial ad unit taken from an AdCell, tagging every notification
 * with a uuid so AdManager routes events to the right listeners. load runs its body through
 * settings.runOnMainThread and decides whether a new request is allowed. If it is, load replaces
 * the InterstitialAd and attaches an AdMobInterstitialListener, which writes noFill, invalid,
 * loaded and loadedAtMillis back into this object. isLoaded, needsDelay and isInCooldown read
 * those fields, so callers see a result only after the SDK callback arrives.
 */
package app.adloader

import android.app.Activity
import android.os.SystemClock
import app.ads2.AdInfo
import app.ads.listener.InterstitialListener
import app.ads.model.AdCell
import app.ads.model.AdPlatform
import app.ads.model.AdType
import app.util.DebugLog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class AdMobInterstitialLoader(adCell: AdCell, uuid: String, val settings: AdConfig2) : AbstractAdLoader<InterstitialListener>() {

    var adUnitId: String = ""
    var interstitialAd: InterstitialAd? = null
    /**
     * noFill and noFillTime together drive isInCooldown, and load clears both on each new request.
     */
    var noFill = false
    var noFillTime: Long = 0
    /**
     * Set by the listener on invalid-request or internal errors, after which every later load is
     * refused.
     */
    var invalid = false
    var uuid: String = ""
    lateinit var adConfig: AdInfo

    init {
        val orientations = mutableListOf<Int>()
        this.adUnitId = adCell.id
        this.adConfig =  AdInfo(adCell)
        this.uuid = uuid
        val testDevices = settings.testDevices[AdPlatform.ADMOB] ?: mutableListOf<String>()
    }

    override fun show(activity: Activity): Boolean {
        try {
            // When interstitialAd is null, ?. skips the call and show still returns true, so true
            // means only that no exception was thrown.
            interstitialAd?.show()
            return true
        } catch (ignored: Exception) {
            return false
        }
    }

    override fun isLoaded(): Boolean {
        // Requires both the SDK's own loaded flag and that the base class's isStale(false) is
        // false.
        return (interstitialAd?.isLoaded ?: false) && !isStale(false)
    }

    override fun load() {
        settings.runOnMainThread {
            val shouldLoad: Boolean

            // Checks run in this order: invalid, then the no-fill cooldown, then an ad that is
            // still loading or is loaded and not stale. A new request is made only when all three
            // pass.
            if (invalid) {
                shouldLoad = false
                log("invalid and not loader")
            } else if (isInCooldown()) {
                shouldLoad = false
                log("no fill and not loader")
            } else if (interstitialAd != null && (interstitialAd!!.isLoading || interstitialAd!!.isLoaded && !isStale(false))) {
                shouldLoad = false
                log("ad is loading or loaded and not expire and not loader:  -  " + isStale(false))
            } else {
                shouldLoad = true
                log("is expire after loaded:  -  " + isStale(false))
            }

            if (shouldLoad) {
                trackRequest(AdPlatform.ADMOB, AdType.INTERSTITIAL)
                if (interstitialAd != null) {
                    // Detaching the old listener stops late callbacks from the replaced ad from
                    // overwriting this loader's flags for the new one.
                    interstitialAd!!.adListener = null
                }
                interstitialAd = InterstitialAd(settings.context)
                interstitialAd!!.adUnitId = adUnitId
                interstitialAd!!.adListener = AdMobInterstitialListener(this)
                noFill = false
                noFillTime = 0L
                // 50 * 60 * 1000 = 3,000,000 ms, a 50-minute limit kept in the base class's
                // maxAgeMillis.
                maxAgeMillis = (50 * 60 * 1000).toLong()
                loaded = false

                val request = AdRequest.Builder()
                val devices = StringBuilder()
                log("load begin with devices: " + devices.toString() + " - " + interstitialAd?.adUnitId)
                interstitialAd!!.loadAd(request.build())
            }
        }
    }

    override fun needsDelay(): Boolean {
        return isInCooldown() || invalid
    }

    fun isInCooldown(): Boolean {
        // With 10 * 60 * 1000 = 600,000 ms, a no-fill at elapsedRealtime 1,000,000 keeps this true
        // until 1,600,000.
        return noFill && SystemClock.elapsedRealtime() - noFillTime < (10 * 60 * 1000).toLong()
    }

    fun log(message: String) {
        DebugLog.logDebug("AdLoader",
                "AdMobInterstitialLoader - $uuid - $adUnitId - $message" + " - [isLoading: "
                        + interstitialAd?.isLoading + "  isLoaded "
                        + interstitialAd?.isLoaded + ']')
    }
}
