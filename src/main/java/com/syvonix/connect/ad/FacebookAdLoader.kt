/*
 * Loads and shows Facebook Audience Network banner, interstitial, rewarded video and native ads
 * for one placement, and reports each request, load, show, click, close and reward to
 * AdStatistics. onLoad runs first: it checks that Play services work, takes the placement id from
 * internalAd.zone_id and initializes the SDK if it is not yet initialized. The matching load
 * method then builds the SDK object and its listener. A loaded ad is shown at once only when
 * result both accepts this loader and asks for immediate display, and errors go to
 * result.onFailed. The SDK objects stay in private fields so the show methods, isAvailable and
 * onCancel can reach them later.
 */
package com.syvonix.connect.ad

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import app.core.base.reward.event.RewardEvent
import app.core.base.util.AdStatistics
import app.core.base.util.GmsConfig
import b.l.b.a.c.e
import b.l.b.a.c.f

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdListener
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.velvador.adarena.AdConfig
import com.velvador.adarena.BaseAdPlatformLoader
import com.syvonix.connect.R

import org.greenrobot.eventbus.EventBus

class FacebookAdLoader : BaseAdPlatformLoader() {

    /**
     * Holds the last Ad passed to the banner's onAdLoaded; showBanner reads it back as an AdView,
     * so it stays null until a banner has loaded.
     */
    var facebookAd: Ad? = null

    /**
     * Listeners are detached before destroying, so a cancelled request no longer calls back into
     * result; the banner view is only detached, and the native ad has its views unregistered
     * before it is destroyed.
     */
    override fun onCancel() {
        adView?.setAdListener(null)
        adInterstitial?.setAdListener(null)
        adInterstitial?.destroy()
        adRewardedVideoView?.setAdListener(null)
        adRewardedVideoView?.destroy()
        nativeAd?.unregisterView()
        nativeAd?.destroy()
    }

    override fun onLoad(): Boolean {
        val app = context
        // A preset state wins; otherwise ask Play services whether they are available.
        val forcedState = GmsConfig.forcedState
        // Any preset decides alone and skips the check: a non-empty one counts as working, an
        // empty one as not working.
        val gmsWorks = if (forcedState != null) {
            forcedState.length > 0
        } else {
            // Only a return value of 0 counts as working, and any exception counts as not working
            // instead of ending the load with a crash.
            try {
                e.e_3.a(app, f.a_4) == 0
            } catch (ex: Exception) {
                false
            }
        }
        // On failure result.onFailed is called and true is returned without setting placementId or
        // touching the SDK; the success path returns false.
        if (!gmsWorks) {
            result.onFailed(this, Exception("gms not work!!!"))
            return true
        }
        // placementId must be set here before any load method, because each SDK constructor below
        // reads it.
        placementId = internalAd.zone_id
        initFacebook(context?.applicationContext)
        return false
    }

    /**
     * Requires a banner to have loaded first: facebookAd is cast to AdView, so a null or other Ad
     * makes the cast throw. Existing banners in the container are removed first so only this one
     * stays.
     */
    override fun showBanner() {
        BannerAdContainerLayout.helper.removeAllBanners(result.activity(), result.container())
        BannerAdContainerLayout.helper.addBanner(
            result.activity(), facebookAd as AdView, result.container(), tag
        )
        AdStatistics.logShow(
            AdConfig.Platform.facebook.name, site.name,
            internalAd.level_2.name
        )
    }

    override fun showInterstitials() {
        adInterstitial?.show()
    }

    override fun showReword() {
        adRewardedVideoView?.show()
    }

    override fun loadBanner() {
        // Splash banner sites get the 250-high rectangle size; every other site gets the 50-high
        // strip.
        adView = AdView(
            context, placementId,
            when (site.site) {
                AdConfig.SiteType.BANNER_SPLASH -> AdSize.RECTANGLE_HEIGHT_250
                else -> AdSize.BANNER_HEIGHT_50
            }
        ).apply {
            setAdListener(object : AdListener {
                override fun onAdClicked(p0: Ad?) {
                    AdStatistics.logClick(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                }

                override fun onLoggingImpression(p0: Ad?) {

                }

                // Stores the ad for a later showBanner and adds it to the container now only when
                // result accepts it for immediate display; logLoaded runs in every case, after any
                // show log.
                override fun onAdLoaded(ad: Ad?) {
                    facebookAd = ad
                    if (result.accept(this@FacebookAdLoader) && result.showImmediately()) {
                        BannerAdContainerLayout.helper.removeAllBanners(result.activity(), result.container())
                        BannerAdContainerLayout.helper.addBanner(
                            result.activity(), ad as AdView,
                            result.container(), this@FacebookAdLoader.tag
                        )
                        AdStatistics.logShow(
                            AdConfig.Platform.facebook.name, site.name,
                            internalAd.level_2.name
                        )
                    }
                    AdStatistics.logLoaded(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                }

                // Removes this loader's banner by tag so the failed view does not stay in the
                // container, then reports the error; a null adError gives an exception with a null
                // message.
                override fun onError(ad: Ad?, adError: AdError?) {
                    BannerAdContainerLayout.helper.removeBanner(
                        result.activity(), result.container(), this@FacebookAdLoader.tag
                    )
                    result.onFailed(this@FacebookAdLoader, Exception(adError?.errorMessage))
                }
            })
        }
        // The listener is attached inside apply before loadAd runs; the request is logged without
        // the site name.
        adView?.loadAd()
        AdStatistics.logRequest(
            AdConfig.Platform.facebook.name,
            internalAd.level_2.name
        )
    }

    override fun loadInterstitials() {
        // Unlike the banner and reward paths, this path logs no request; display and close are
        // logged from the SDK's displayed and dismissed callbacks instead of from
        // showInterstitials.
        adInterstitial = InterstitialAd(context, placementId).apply {
            setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(p0: Ad?) {
                    AdStatistics.logShow(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                }

                override fun onInterstitialDismissed(p0: Ad?) {
                    AdStatistics.logClose(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                }

                // A null adError gives an exception whose message is null.
                override fun onError(ad: Ad?, adError: AdError?) {
                    Log.e(tag, "Instream video ad failed to load: " + adError?.errorMessage)
                    result.onFailed(this@FacebookAdLoader, Exception(adError?.errorMessage))
                }

                override fun onAdLoaded(ad: Ad?) {// Interstitial ad is loaded and ready to be displayed

                    Log.d(
                        tag,
                        "Instream video ad is loaded and ready to be displayed!"
                    )
                    // Skip the ad if it is not actually loaded.
                    if (adInterstitial != null && !adInterstitial!!.isAdLoaded) {
                        return
                    }
                    // Loading is logged only after the isAdLoaded check passes; when
                    // adInterstitial is null that check is skipped and logging goes on.
                    AdStatistics.logLoaded(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                    // Shows at once only when result accepts this loader and wants immediate
                    // display; otherwise the ad waits for showInterstitials.
                    if (result.accept(this@FacebookAdLoader) && result.showImmediately()) {
                        adInterstitial?.show()
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    // Ad clicked callback
                    Log.d(tag, "Instream video ad clicked!")
                    AdStatistics.logClick(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                }

                override fun onLoggingImpression(p0: Ad?) {// Ad impression logged callback
                    Log.d(tag, "Instream video ad impression logged!")
                }
            })
        }
        // The safe call inside apply just runs loadAd when the field is non-null.
        adInterstitial.apply {
            this?.loadAd()
        }
    }

    /**
     * Native requests go through loadNativeAd, which sets placementId again itself.
     */
    override fun loadNative() = loadNativeAd()

    override fun loadReword() {
        this.adRewardedVideoView = RewardedVideoAd(context, placementId)
        this.adRewardedVideoView?.setAdListener(object : RewardedVideoAdListener {
            override fun onRewardedVideoCompleted() {
                // Posts on the default EventBus so any subscriber learns the video was completed,
                // then logs the reward; this happens on completion, not on close.
                EventBus.getDefault().post(RewardEvent(false, 1))
                AdStatistics.logReward(
                    AdConfig.Platform.facebook.name, site.name,
                    internalAd.level_2.name
                )
            }

            override fun onLoggingImpression(p0: Ad?) {

            }

            override fun onRewardedVideoClosed() {
                AdStatistics.logClose(
                    AdConfig.Platform.facebook.name, site.name,
                    internalAd.level_2.name
                )
            }

            override fun onAdClicked(p0: Ad?) {
                AdStatistics.logClick(
                    AdConfig.Platform.facebook.name, site.name,
                    internalAd.level_2.name
                )
            }

            override fun onAdLoaded(ad: Ad?) {
                AdStatistics.logLoaded(
                    AdConfig.Platform.facebook.name, site.name,
                    internalAd.level_2.name
                )
                // The callback's ad is shown directly only when it is a RewardedVideoAd and result
                // accepts it for immediate display; logLoaded has already run in every case, and
                // showReword calls show without logging a show.
                if (ad is RewardedVideoAd && result.accept(this@FacebookAdLoader) && result.showImmediately()) {
                    ad.show()
                    AdStatistics.logShow(
                        AdConfig.Platform.facebook.name, site.name,
                        internalAd.level_2.name
                    )
                }
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                result.onFailed(this@FacebookAdLoader, Exception(adError?.errorMessage))
            }
        })
        this.adRewardedVideoView?.loadAd()
        AdStatistics.logRequest(
            AdConfig.Platform.facebook.name,
            internalAd.level_2.name
        )
    }

    /**
     * Each of these four fields is set by its matching load method and stays null until that
     * method runs.
     */
    private var nativeAd: NativeAd? = null

    private var adView: AdView? = null

    private var adInterstitial: InterstitialAd? = null

    private var adRewardedVideoView: RewardedVideoAd? = null

    /**
     * The SDK is initialized only once: later loaders find it initialized and skip the call.
     */
    private fun initFacebook(context: Context?) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).initialize()
        }
    }

    /**
     * Reward sites need a rewarded ad that is not invalidated, banner sites are always available,
     * and any other site type is judged by the interstitial; each !! runs only after the null
     * check before it has passed.
     */
    override fun isAvailable() = when {
        site.site.isReward() -> adRewardedVideoView != null && !adRewardedVideoView?.isAdInvalidated!!
        site.site.isBanner() -> true
        else -> adInterstitial != null && !adInterstitial?.isAdInvalidated!!
    }

    /**
     * Builds a fresh NativeAd for internalAd.zone_id on each call and replaces the field;
     * onAdLoaded inflates from this field, not from its callback argument.
     */
    private fun loadNativeAd() {
        placementId = internalAd.zone_id
        nativeAd = NativeAd(context, placementId)
        nativeAd!!.setAdListener(object : NativeAdListener {
            override fun onAdLoaded(p0: Ad?) {
                log("native ad loaded")
                // Acceptance and immediate display are checked one after the other so the decision
                // gets logged; only when both hold is the ad inflated and placed, and logLoaded
                // runs either way afterwards.
                if (result.accept(this@FacebookAdLoader)) {
                    log("native ad show: ${result.showImmediately()}")

                    if (result.showImmediately()) {
                        // inflateAd returns null when nativeAd is null, and that null is passed to
                        // addBanner as it is.
                        val ad = inflateAd(nativeAd)
                        BannerAdContainerLayout.helper.removeAllBanners(result.activity(), result.container())
                        BannerAdContainerLayout.helper.addBanner(
                            result.activity(),
                            ad, result.container(), tag
                        )
                        AdStatistics.logShow(
                            AdConfig.Platform.facebook.name, site.name,
                            internalAd.level_2.name
                        )
                    }
                }
                AdStatistics.logLoaded(
                    AdConfig.Platform.facebook.name, site.name,
                    internalAd.level_2.name
                )
            }

            override fun onAdClicked(p0: Ad?) {
                log("native ad click")
                AdStatistics.logClick(
                    AdConfig.Platform.facebook.name, site.name,
                    internalAd.level_2.name
                )
            }

            // Removes any banner already placed under this tag, then reports the failure with the
            // SDK's message.
            override fun onError(p0: Ad?, p1: AdError?) {
                log("native load error: $p1")
                BannerAdContainerLayout.helper.removeBanner(result.activity(), result.container(), tag)
                result.onFailed(this@FacebookAdLoader, Exception(p1?.errorMessage))
            }

            override fun onLoggingImpression(p0: Ad?) {
                log("native ad impression")
            }

            override fun onMediaDownloaded(p0: Ad?) {
            }

        })
        // Request an ad
        nativeAd!!.loadAd()
        AdStatistics.logRequest(
            AdConfig.Platform.facebook.name,
            internalAd.level_2.name
        )
    }

    /**
     * onLoad and loadNativeAd overwrite this from internalAd.zone_id before any SDK object reads
     * it.
     */
    private var placementId: String = "YOUR_PLACEMENT_ID"
    /**
     * Serves both as the log tag and as the banner tag used to add and remove this loader's view
     * in the container.
     */
    private val tag = "FacebookAdLoader"

    /**
     * Builds the native view tree: a NativeAdLayout wraps the inflated LinearLayout, the options
     * view goes into the choices container, the text views are filled from the ad, and the ad is
     * registered for clicks. Returns the wrapper, or null for a null ad.
     */
    private fun inflateAd(nativeAd: NativeAd?): View? {
        if (nativeAd == null) return null
        // Drops any earlier registration so the ad can be registered again with this new layout.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        val nativeAdLayout = NativeAdLayout(context)
        val inflater = LayoutInflater.from(context)
        // Inflate the Ad view.
        val adView = inflater.inflate(
            R.layout.native_ad_face_layout,
            nativeAdLayout, false
        ) as LinearLayout
        // inflate was called with attachToRoot false, so the view is added to the wrapper here by
        // hand.
        nativeAdLayout.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeAd, nativeAdLayout)
        // Clearing first leaves the options view as the only child of the container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val adIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
        val adTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val adMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
        val adSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val adBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val adCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        adTitle.text = nativeAd.advertiserName
        adBody.text = nativeAd.adBodyText
        adSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        adCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View?> = java.util.ArrayList()
        // Only the title, button and media take clicks; the icon, body, social text and sponsored
        // label are left out of this list.
        clickableViews.add(adTitle)
        clickableViews.add(adCallToAction)
        clickableViews.add(adMedia)
        // Register the title, CTA button and media view to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView,
            adMedia!!, adIcon!!, clickableViews
        )
        // Returns the NativeAdLayout wrapper, not the inflated LinearLayout, so the wrapper is
        // what goes into the container.
        return nativeAdLayout
    }

}
