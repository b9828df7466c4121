/*
 * Loads one AdMob unified native ad for an AdCell and renders it into a presenter. load builds an
 * AdLoader on the main thread, and its two listeners set either nativeAd or the failure flags and
 * timestamp held here. isLoaded, expired and isCoolingDown read that state. show inflates a
 * template, attaches it and records the placement id used by later notifications, and release
 * destroys the ad.
 */
package ads.banner

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.NativeListener
import app.ads.model.AdCell
import app.ads.model.AdType
import com.ad.adarena.R
import com.ad.adarena.view.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import app.util.DebugLog
import kotlin.math.abs

class AdmobNativeLoader(private val context: Context,
                        val cell: AdCell,
                        options: List<String>) : BaseBannerLoader<NativeListener>() {
    var loader: AdLoader? = null
    var nativeAd: UnifiedNativeAd? = null
    /**
     * Once true, load never starts another request from this instance and expired stays true.
     */
    var loadFailed = false

    var noFillFailed = false
    var internalErrorFailed = false

    var lastFailedTime = 0L
    /**
     * Empty until show runs; while it is empty, no per-placement listener notifications are sent.
     */
    var cellId = ""
    var isBanner = false
    var rendered = false

    private val adUnitId: String = cell.id

    init {
        setExpiry(3000000)
    }

    override fun isLoaded(): Boolean {
        return nativeAd != null && !super.hasExpired(true)
    }

    override fun expired(): Boolean {
        return loadFailed || super.hasExpired(false)
    }

    override fun isCoolingDown(): Boolean {
        // Example: a no-fill at elapsed time 1,000,000 ms keeps the loader cooling down until
        // 1,600,000 ms, while an internal error or invalid request has no time limit.
        return (internalErrorFailed // internal error or invalid request
            || noFillFailed && abs(
                SystemClock.elapsedRealtime() - lastFailedTime
            ) < 600000 // cool down 10 min if no fill gets
            )
    }

    override fun load() {

        BannerLoader.runOnMain {
            // Skips the load when a request is already in flight, an unexpired ad is held, or a
            // previous load failed; a null loader counts as not loading.
            if (loader?.isLoading != true && !isLoaded() && !loadFailed) {

                val builder = AdLoader.Builder(context, adUnitId)
                builder.forUnifiedNativeAd(AdmobNativeLoadedListener(this@AdmobNativeLoader))

                val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).
                                setMediaAspectRatio(3).build()
                builder.withNativeAdOptions(adOptions)

                loader = builder.withAdListener(AdmobAdListener(this@AdmobNativeLoader)).build()
                loader?.loadAd(AdRequest.Builder().build())
                log(this@AdmobNativeLoader, "begin loader with id: $adUnitId")
            }
        }
    }

    override fun release() {

        // Placement listeners are notified only when an ad is held. The ad is then destroyed and
        // the reference cleared, so isLoaded turns false.
        if (nativeAd != null) {

            if (cellId.isNotEmpty()) {
                AdManager.instance.notifyListeners<NativeListener>(cellId, if (isBanner) AdType.NATIVE_BANNER else AdType.NATIVE) {
                    it.onAdLoaded(AdInfo(cell))
                }
            }
            nativeAd?.destroy()
            nativeAd = null
        }
    }

    override fun show(presenter: AdPresenter) {

        BannerLoader.runOnMain {
            if (isLoaded()) {
                // The same isReady result sets isBanner and picks the template: the small layout
                // for banners, the bigger one otherwise.
                isBanner = presenter.isReady()
                // inflate template view, small one for banners
                val layout = if (presenter.isReady()) R.layout.admob_native_small else R.layout.admob_native_bigger
                val tplView = LayoutInflater.from(context).inflate(layout, null) as TemplateView
                tplView.setNativeAd(nativeAd!!)

                cellId = presenter.getPlacementId()
                presenter.attach(tplView, this@AdmobNativeLoader)
                rendered = true
                if (cellId.isNotEmpty()) {
                    AdManager.instance.notifyListeners<NativeListener>(cellId, if (isBanner) AdType.NATIVE_BANNER else AdType.NATIVE) {
                        it.onAdClicked(AdInfo(cell))
                    }
                }
            }
        }
    }

    companion object {
        fun log(adManager: AdmobNativeLoader, msg: String) {
            DebugLog.logDebug("AdmobNativeLoader-${adManager.adUnitId}", msg)
        }
    }
}
