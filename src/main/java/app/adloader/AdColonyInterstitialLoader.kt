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

/**
 * Each instance starts the SDK in its init with this cell's id as the placement, then requests
 * fills for that placement through load().
 */
class AdColonyInterstitialLoader(cell: AdCell, uuid: String, config: AdConfig2)
    : AdLoader2<InterstitialListener> {

    private var placementId = ""
    private lateinit var metadata: AdInfo
    private var uuid = ""
    private val manager: AdConfig2 = config
    private var ad: c.d.a.i? = null

    /**
     * Only the no-fill callback sets this to true, so it marks a recent no-fill rather than a
     * usable ad. Together with loadedAtMillis it drives isLoadFresh().
     */
    private var loaded = false
    private var loadedAtMillis = 0L

    init {
        placementId = cell.id
        metadata = util_cell_to_ad_info(cell)
        this.uuid = uuid
        val vdp = manager.testDevices[AdPlatform.ADMOB] ?: ArrayList()
        val app_options = c.d.a.e()
        j2.y.u.l(app_options.d, "keep_screen_on", true)
        j2.y.u.h(app_options.d, "user_id", manager.androidId)
        c.d.a.a.e(
            config.context.applicationContext as Application,
            app_options,
            manager.getUnitId(AdPlatform.ADCOLONY),
            placementId
        )
    }

    override fun show(activity: Activity): Boolean {
        return try {
            // A null ad gives false, and an exception thrown while showing is also reported as
            // false instead of propagating.
            ad?.c() ?: false
        } catch (error: Exception) {
            false
        }
    }

    override fun isLoaded(): Boolean {
        val interstitial = ad
        return interstitial != null && !interstitial.b()
    }

    /**
     * Checked in order: an open no-fill window blocks the request, then a usable cached ad does.
     * Otherwise a new request is made.
     */
    override fun load() = manager.runOnMainThread {
        if (isLoadFresh()) {
            logStatus(this, "no fill and not loader")
            return@runOnMainThread
        }

        if (isLoaded()) {
            logStatus(this, "cache is available and not show")
            return@runOnMainThread
        }

        AmpSupport.trackAdRequest(AdPlatform.ADCOLONY, AdType.INTERSTITIAL)
        // By this point any no-fill is older than ten minutes. Clearing it means only the next
        // no-fill opens a new window.
        loaded = false
        c.d.a.a.h(placementId, SessionAdListener(this), null)
    }

    override fun needsDelay(): Boolean {
        return isLoadFresh()
    }

    // True while the last no-fill happened less than ten minutes ago.
    fun isLoadFresh(): Boolean {
        // elapsedRealtime is monotonic, so changing the wall clock can't shorten or extend the
        // 600,000 ms window.
        return loaded && SystemClock.elapsedRealtime() - loadedAtMillis < 10 * 60 * 1000
    }

    private class SessionAdListener(val loader: AdColonyInterstitialLoader) : c.d.a.j() {
        override fun g(zone: c.d.a.m?) {
            logStatus(loader, "onRequestNotFilled")
            loader.loaded = true
            // For example, a no-fill at 1,000,000 ms blocks load() until 1,600,000 ms.
            loader.loadedAtMillis = SystemClock.elapsedRealtime()
            AdManager.instance().notifyListeners(
                loader.uuid, AdType.INTERSTITIAL) { listener ->
                listener.onAdFailed(loader.metadata, AdErrorCode.noFill)
            }
        }

        override fun b(ad: c.d.a.i?) {
            logStatus(loader, "onClosed")
        }

        override fun c(ad: c.d.a.i?) {
            logStatus(loader, "onExpiring")
            // A replacement is requested at once. load() still skips it during a no-fill window or
            // while isLoaded() holds.
            loader.load()
        }

        override fun e(ad: c.d.a.i?) {
            logStatus(loader, "onOpened")
        }

        override fun d(ad: c.d.a.i?) {
            logStatus(loader, "onLeftApplication")
        }

        override fun a(ad: c.d.a.i?) {
            logStatus(loader, "onClicked")
        }

        override fun f(ad: c.d.a.i?) {
            // The ad is stored before listeners get onAdLoaded, so isLoaded() and show() already
            // see it inside that callback.
            this.loader.ad = ad
            logStatus(loader, "onRequestFilled")
            AdManager.instance().notifyListeners(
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
                .append(loader.ad?.b()).append(']').toString()
        }
    }
}
