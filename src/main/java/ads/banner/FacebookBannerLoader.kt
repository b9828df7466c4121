/*
 * Loads a native banner from the Facebook ads SDK for one cell, builds its layout and hands the
 * result to an AdPresenter. load creates the ad on the main thread unless one is already loaded.
 * show renders only a loaded ad. release destroys it and notifies native listeners for the view it
 * was shown in. expired combines the failure flag with the expiry window from BaseBannerLoader.
 */
package ads.banner

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.NativeListener
import app.ads.model.AdCell
import app.ads.model.AdType
import ad.config.R
import app.util.DebugLog
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import kotlin.math.absoluteValue

open class FacebookBannerLoader(
    val context: Context, val cell: AdCell, testDevices: List<String>
) : BaseBannerLoader<NativeListener>() {

    var loadedAt2 = 0L
    var shown = false

    override fun isCoolingDown(): Boolean {
        // && binds tighter than ||, so this is true while loading, or when shown and under 600000
        // ms have passed since loadedAt2; e.g. 200000 ms gives true, 700000 ms false.
        return loading || shown && (SystemClock.elapsedRealtime().minus(loadedAt2)).absoluteValue < 600000L
    }

    val placementId = cell.id
    var nativeAd: NativeBannerAd? = null
    var failed = false
    var loading = false

    /**
     * False when there is no ad, when it has not finished loading, or when the SDK has invalidated
     * it.
     */
    override fun isLoaded(): Boolean = nativeAd?.run { isAdLoaded && !isAdInvalidated } ?: false

    /**
     * Until markLoaded has run, only the failed flag can make this true.
     */
    override fun expired(): Boolean = failed || hasExpired(false)

    override fun release() {
        nativeAd?.run {
            destroy()
            // Listeners are notified only after show has put this ad in a view, whose placement id
            // is kept in viewId.
            if (viewId.isNotEmpty() && rendered)
                AdManager.instance.notifyListeners<NativeListener>(viewId, AdType.NATIVE_BANNER) { it.onAdLoaded(AdInfo(cell)) }
            // With the reference cleared, isLoaded is false, so show does nothing and load builds
            // a new ad.
            nativeAd = null
        }
    }

    var viewId = ""
    var rendered = false

    override fun show(view: AdPresenter) {
        BannerLoader.runOnMain {
            nativeAd?.run {
                if (isLoaded()) {
                    // Drops the ad's earlier view registration before it is registered with the
                    // new layout below.
                    unregisterView()

                    val adView = NativeAdLayout(context)
                    val inflater = LayoutInflater.from(context)
                    // Add the Ad view into the ad container.
                    val nativeAdLayout = adView
                    // Inflated without attaching, so addView adds it to the NativeAdLayout exactly
                    // once.
                    val adViewInner = inflater.inflate(R.layout.face_native_banner_layout, nativeAdLayout, false) as LinearLayout
                    nativeAdLayout.addView(adViewInner)

                    // Add the AdChoices icon
                    val adChoicesView = AdOptionsView(context, this, nativeAdLayout, AdOptionsView.Orientation
                        .HORIZONTAL, 20)
                    val adChoicesContainer = adViewInner.requireViewById<FrameLayout>(R.id.ad_choices_container)
                    adChoicesContainer.removeAllViews()
                    adChoicesContainer.addView(adChoicesView, 0)

                    // Create native UI using the ad metadata.
                    val nativeAdTitle = adViewInner.requireViewById<TextView>(R.id.native_ad_title)
                    val nativeAdSocialContext = adViewInner.requireViewById<TextView>(R.id.native_ad_social_context)
                    val sponsoredLabel = adViewInner.requireViewById<TextView>(R.id.native_ad_sponsored_label)
                    val nativeIcon = adViewInner.requireViewById<MediaView>(R.id.native_icon_view)
                    val nativeCta = adViewInner.requireViewById<Button>(R.id.native_ad_call_to_action)

                    // Set the Text.
                    nativeCta.text = adCallToAction
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    nativeCta.visibility = if (hasCallToAction()) View.VISIBLE else View.INVISIBLE
                    nativeAdTitle.text = advertiserName
                    nativeAdSocialContext.text = adSocialContext
                    sponsoredLabel.text = sponsoredTranslation

                    // Register the Title and CTA button to listen for clicks.
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(nativeCta)
                    clickableViews.add(nativeAdTitle)
                    clickableViews.add(nativeIcon)

                    // Registering a touch listener to detect the user's click.
                    registerViewForInteraction(nativeAdLayout, nativeIcon, clickableViews)

                    // The also block sets viewId and rendered before attach receives the loader,
                    // so release can later notify for this view.
                    view.attach(adView, this@FacebookBannerLoader.also {
                        viewId = view.placementId
                        rendered = true
                    })
                }
            }
        }
    }

    init {
        setExpiry(3000000L) // 50 minutes
    }

    override fun load() {
        BannerLoader.runOnMain {
            if (isLoaded()) {
                return@runOnMain
            }
            // A new ad object replaces any earlier one that is not loaded, and its listener gets
            // this loader.
            nativeAd = NativeBannerAd(context, placementId).apply {
                setAdListener(NativeBannerAdListener(this@FacebookBannerLoader))
            }
            // MediaCacheFlag.ALL asks the SDK to cache all media for the ad.
            nativeAd!!.loadAd(NativeAdBase.MediaCacheFlag.ALL)
            logMessage(this@FacebookBannerLoader, "begin loader with id: $placementId")
        }
    }

    companion object {

        fun logMessage(nativeAdLoader: FacebookBannerLoader, message: String) {
            DebugLog.logDebug("FacebookNativeBannerLoader", message)
        }

    }

}
