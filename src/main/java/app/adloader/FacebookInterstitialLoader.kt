/*
 * Loads and shows Facebook interstitials for one ad cell. load() runs on the main thread and
 * returns early if the format was reported unsupported, if a no-fill happened within ten minutes,
 * or if a loaded, valid ad is already held. Otherwise it detaches and destroys the old ad, builds
 * a new one with a FacebookAdListener and starts loading. That listener writes noFill,
 * noFillTimeMillis and unsupported back into this loader and uses its public uuid and metadata to
 * notify listeners.
 */
package app.adloader

import android.app.Activity
import android.os.SystemClock
import app.ads2.AdInfo
import app.ads.listener.InterstitialListener
import app.ads.model.AdCell
import app.ads.model.AdPlatform
import app.ads.model.AdType
import com.facebook.ads.InterstitialAd

class FacebookInterstitialLoader(
    cell: AdCell, uuid: String, config: AdConfig2
) : AdLoader2<InterstitialListener> {

    var uuid = ""
    lateinit var metadata: AdInfo

    private var placementId = ""
    private val manager: AdConfig2 = config
    private var interstitial: InterstitialAd? = null

    var noFill = false
    /**
     * Once the listener sets it, nothing clears it, so every later load() returns early and
     * needsDelay() stays true.
     */
    var unsupported = false
    var noFillTimeMillis = 0L

    init {
        placementId = cell.id
        metadata = AdInfo(cell)
        this.uuid = uuid
        val vdp = manager.testDevices[AdPlatform.ADMOB] ?: ArrayList()
    }

    override fun show(activity: Activity): Boolean {
        return try {
            // Gives true unless show() throws, so a null interstitial also gives true.
            interstitial?.show()
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun isLoaded(): Boolean {
        val interstitial = interstitial
        // An ad is usable only when it is loaded and the SDK has not invalidated it.
        return interstitial != null && interstitial.isAdLoaded && !interstitial.isAdInvalidated
    }

    override fun load() = manager.runOnMainThread {
        if (unsupported) {
            logStatus("not support and not loader")
            return@runOnMainThread
        }

        if (isLoadFresh()) {
            logStatus("no fill and not loader")
            return@runOnMainThread
        }

        if (isLoaded()) {
            logStatus("cache is available and not show")
            return@runOnMainThread
        }

        AmpSupport.trackAdRequest(AdPlatform.FACEBOOK, AdType.INTERSTITIAL)
        // The old listener is detached before destroy, so callbacks from the old ad no longer
        // reach this loader.
        this.interstitial?.setAdListener(null)
        this.interstitial?.destroy()
        this.interstitial = InterstitialAd(manager.context, placementId)
        interstitial?.setAdListener(FacebookAdListener(this@FacebookInterstitialLoader))

        logStatus("load begin with: $uuid")
        // Clears the no-fill state so a new backoff starts only if this request also fails with
        // NO_FILL.
        noFill = false
        noFillTimeMillis = 0L
        interstitial?.loadAd()
    }

    override fun needsDelay(): Boolean {
        return isLoadFresh() || unsupported
    }

    // True while the last no-fill happened less than ten minutes ago.
    fun isLoadFresh(): Boolean {
        // Example: a NO_FILL at elapsed 120,000 ms holds loads back until 720,000 ms.
        return noFill && SystemClock.elapsedRealtime() - noFillTimeMillis < 10 * 60 * 1000
    }

    // Builds the status line; it is not written anywhere.
    fun logStatus(message: String) {
        StringBuilder("FacebookInterstitialLoader - ")
            .append(uuid).append(" - ").append(message).append(" - [isLoaded: ")
            .append(interstitial?.isAdLoaded).append("  isInvalidated: ")
            .append(interstitial?.isAdInvalidated).append(']').toString()
    }
}
