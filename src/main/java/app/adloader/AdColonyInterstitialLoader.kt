/*
 * Loads and shows AdColony interstitials for one ad cell and reports the results to AdManager
 * listeners registered under the loader's uuid. The constructor configures the SDK. load() runs on
 * the main thread and requests an interstitial unless a recent no-fill or an unexpired cached ad
 * stops it. The nested listener stores a filled ad, or records the no-fill time, before notifying
 * listeners. Here `loaded` marks a no-fill, not a successful load, and isLoadFresh() reads it with
 * loadedAtMillis to hold off requests for ten minutes; an expiring ad triggers load() again.
 */
package app.adloader

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.InterstitialListener
import app.ads.model.AdCell
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads.model.AdType
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone

class AdColonyInterstitialLoader(cell: AdCell, uuid: String, config: AdConfig2)
    : AdLoader2<InterstitialListener> {

    private var placementId = ""
    private lateinit var metadata: AdInfo
    private var uuid = ""
    private val manager: AdConfig2 = config
    private var ad: AdColonyInterstitial? = null

    /**
     * Set only by the no-fill callback and cleared when a new request starts; with loadedAtMillis
     * it gates requests for ten minutes.
     */
    private var loaded = false
    private var loadedAtMillis = 0L

    init {
        placementId = cell.id
        metadata = AdInfo(cell)
        this.uuid = uuid
        val vdp = manager.testDevices[AdPlatform.ADMOB] ?: ArrayList()
        val app_options = AdColonyAppOptions().setKeepScreenOn(true).setUserID(manager.androidId)
        // Configures AdColony with the application context, the ADCOLONY unit id from the config
        // and this cell's placement id as the zone.
        AdColony.configure(
            config.context.applicationContext as Application,
            app_options,
            manager.getUnitId(AdPlatform.ADCOLONY),
            placementId
        )
    }

    override fun show(activity: Activity): Boolean {
        return try {
            // Gives false when no ad has been filled, and also when the SDK throws, instead of
            // passing the exception on.
            ad?.show() ?: false
        } catch (error: Exception) {
            false
        }
    }

    override fun isLoaded(): Boolean {
        val interstitial = ad
        // A filled ad counts only while AdColony has not marked it expired.
        return interstitial != null && !interstitial.isExpired
    }

    override fun load() = manager.runOnMainThread {
        // The no-fill backoff is checked before the cache, so a recent no-fill returns without a
        // request or tracking.
        if (isLoadFresh()) {
            logStatus(this, "no fill and not loader")
            return@runOnMainThread
        }

        if (isLoaded()) {
            logStatus(this, "cache is available and not show")
            return@runOnMainThread
        }

        AmpSupport.trackAdRequest(AdPlatform.ADCOLONY, AdType.INTERSTITIAL)
        // Clears the no-fill mark so the backoff restarts only if this request also goes unfilled.
        loaded = false
        // Each request gets a new SessionAdListener bound to this loader.
        AdColony.requestInterstitial(placementId, SessionAdListener(this), null)
    }

    override fun needsDelay(): Boolean {
        return isLoadFresh()
    }

    // True while the last no-fill happened less than ten minutes ago.
    fun isLoadFresh(): Boolean {
        // Example: a no-fill at elapsed 1,000,000 ms stays fresh until 1,600,000 ms, since 10 * 60
        // * 1000 is 600,000 ms.
        return loaded && SystemClock.elapsedRealtime() - loadedAtMillis < 10 * 60 * 1000
    }

    /**
     * A nested, not inner, class, so it reaches the loader through the passed reference and writes
     * its private fields directly.
     */
    private class SessionAdListener(val loader: AdColonyInterstitialLoader) : AdColonyInterstitialListener() {
        override fun onRequestNotFilled(zone: AdColonyZone?) {
            logStatus(loader, "onRequestNotFilled")
            loader.loaded = true
            loader.loadedAtMillis = SystemClock.elapsedRealtime()
            AdManager.instance.notifyListeners<InterstitialListener>(
                loader.uuid, AdType.INTERSTITIAL) { listener ->
                listener.onAdFailed(loader.metadata, AdErrorCode.NO_FILL)
            }
        }

        override fun onClosed(ad: AdColonyInterstitial?) {
            logStatus(loader, "onClosed")
        }

        override fun onExpiring(ad: AdColonyInterstitial?) {
            logStatus(loader, "onExpiring")
            // Asks for a replacement; load() still returns early while isLoaded() sees the current
            // ad as unexpired.
            loader.load()
        }

        override fun onOpened(ad: AdColonyInterstitial?) {
            logStatus(loader, "onOpened")
        }

        override fun onLeftApplication(ad: AdColonyInterstitial?) {
            logStatus(loader, "onLeftApplication")
        }

        override fun onClicked(ad: AdColonyInterstitial?) {
            logStatus(loader, "onClicked")
        }

        override fun onRequestFilled(ad: AdColonyInterstitial?) {
            // Stores the ad before notifying, so listeners that call isLoaded() or show() see it.
            this.loader.ad = ad
            logStatus(loader, "onRequestFilled")
            AdManager.instance.notifyListeners<InterstitialListener>(
                loader.uuid, AdType.INTERSTITIAL) { listener ->
                listener.onAdLoaded(loader.metadata)
            }
        }
    }

    companion object {
        // Builds the status line; it is not written anywhere.
        private fun logStatus(loader: AdColonyInterstitialLoader, message: String) {
            StringBuilder("AdcolonyInterstitialLoader - ")
                .append(loader.uuid).append(" - ").append(message).append(" - [isExpired: ")
                .append(loader.ad?.isExpired).append(']').toString()
        }
    }
}
