/*
 * Loads AdMob ads for one ad site (banner, interstitial, native or rewarded) and reports each
 * lifecycle step through AdEventReporter. onLoad acts as a gate that runs before loading. It
 * either initializes MobileAds once per process or reports failure when GMS is missing. Each load
 * method builds a fresh platform ad object, attaches listeners, starts the request and reports it.
 * When an ad arrives, the listener asks getResult() to accept this loader and shows the ad at once
 * if shouldShow() holds; otherwise the matching show method displays it later. Fields keep the
 * latest ad of each kind, and onCancel detaches listeners and destroys the native objects.
 */
package com.syvonix.connect.ad

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import base.app.core.reward.event.RewardEvent
import base.app.core.util.AdEventReporter
import base.app.core.util.GmsInfo
import b.l.b.a.c.e
import b.l.b.a.c.f
import base.arena.core.AdArenaManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.velvador.adarena.AdConfig
import com.velvador.adarena.BaseAdPlatformLoader
import com.syvonix.connect.R

import org.greenrobot.eventbus.EventBus

class AdmobLoader : BaseAdPlatformLoader() {

    /**
     * Tag passed to addBanner and removeBanner so the container helper can find and remove the
     * view this loader added, for both banner and native ads.
     */
    private val adViewTag: String
    /**
     * Taken from the admob field of AdArenaManager's origin data, or an empty string when that
     * data is null; it is only passed to MobileAds.initialize.
     */
    private val appId: String

    /**
     * Replaced on every loadBanner call; showBanner and the load callback add whichever view is
     * current at that moment.
     */
    private var adView: AdView? = null //banner
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * The previous native ad and its view are kept so the next load can destroy them before
     * replacing them, which keeps at most one of each alive.
     */
    private var currentNativeAd: UnifiedNativeAd? = null
    private var currentNativeAdView: UnifiedNativeAdView? = null

    init {
        appId = AdArenaManager.instance.getOriginData()?.admob ?: ""
        adViewTag = "AdmobLoader"
    }

    private fun getRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Always answers true, so every check logs and asks for a reload.
     */
    override fun isNeedReload(): Boolean {
        log("check isNeedReload")
        return true
    }

    /**
     * Set to true by each load callback and to false on load failure, close or reward; isAvailable
     * does not consult it.
     */
    private var adAvailable = false
    /**
     * The answer depends on the site kind. Reward sites use the rewarded ad's loaded state, banner
     * sites always answer true, and every other kind uses the interstitial's loaded state. A null
     * ad object counts as not loaded.
     */
    override fun isAvailable(): Boolean {
        if (site.site.isReward()) {
            return rewardedAd?.isLoaded ?: false
        } else {
            if (site.site.isBanner()) {
                return true
            } else {
                return interstitialAd?.isLoaded ?: false
            }
        }
    }

    /**
     * Returns true only after reporting the missing-GMS failure to getResult(); it returns false
     * when GMS is present, whether or not initialization ran on this call.
     */
    override fun onLoad(): Boolean {
        val context = getContext()
        val gmsId = GmsInfo.id
        // a known non-empty value means gms works, otherwise ask play services directly
        val hasGms = if (gmsId != null) {
            gmsId.length > 0
        } else {
            try {
                e.e_3.a(context, f.a_4) == 0
            } catch (ex: Exception) {
                false
            }
        }
        if (hasGms) {
            //has gesm
            if (!sHasInit) {
                val c = getContext()
                MobileAds.initialize(c?.applicationContext, appId)
                sHasInit = true
            }
        } else {
            //no gms
            getResult().onFailed(
                this,
                Exception("gms not work!!!")
            )
            return true
        }
        return false
    }

    /**
     * Each call creates a new InterstitialAd, so an earlier one that was loaded but not shown is
     * dropped from the field.
     */
    override fun loadInterstitials() {
        val c = getContext()
        val ad = InterstitialAd(c?.applicationContext)
        ad.adUnitId = internalAd.zone_id
        ad.loadAd(getRequest())

        site.getName()
        AdEventReporter.reportRequest(
            AdConfig.Platform.admob.name,
            internalAd.level_2.name
        )

        // The listener is attached right after loadAd is issued; callbacks arrive asynchronously
        // later, which is when they are expected to find it set.
        interstitialAd = ad
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                log("onAdLoaded")

                AdEventReporter.reportFill(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
                adAvailable = true
                // If the result accepts this loader but shouldShow is false, the ad stays loaded
                // and is shown later through showInterstitials.
                if (getResult()!!.accept(this@AdmobLoader)) {
                    if (getResult()!!.shouldShow()) {
                        //您表现出喜好,可以展示
                        interstitialAd?.show()
                    }
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                log("onAdFailedToLoad")
                // Code to be executed when an ad request fails.
                getResult()!!.onFailed(
                    this@AdmobLoader,
                    Exception("onAdFailedToLoad code: $errorCode")
                )
            }


            // A show is counted when the ad opens, not when show() is called.
            override fun onAdOpened() {
                log("onAdOpened")
                AdEventReporter.reportShow(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

            override fun onAdClicked() {
                log("onAdClicked")
                AdEventReporter.reportClick(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

            override fun onAdLeftApplication() {
                log("onAdLeftApplication")
            }

            override fun onAdClosed() {
                log("onAdClosed")
                AdEventReporter.reportClose(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
                // Closing marks the ad as used.
                adAvailable = false
            }

            override fun onAdImpression() {
                log("onAdImpression")
            }

        }

    }

    /**
     * Native ads are shown inside the banner container, replacing any banners already there,
     * rather than as a full-screen ad.
     */
    private fun loadNativeMain() {
        val zoneId = internalAd.zone_id
        val c = getContext()
        val builder =
            AdLoader.Builder(c, zoneId)
        // Each delivered native ad gets a freshly inflated view with no parent, which is filled
        // before the result is asked to accept it.
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            val nativeAdView = LayoutInflater.from(getContext())
                .inflate(
                    R.layout.ad_unified,
                    null
                ) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, nativeAdView)
            adAvailable = true

            AdEventReporter.reportFill(
                AdConfig.Platform.admob.name,
                site.getName(),
                internalAd.level_2.name
            )

            log("load native success: ${site.getName()}")
            if (getResult()!!.accept(this@AdmobLoader)) {
                log("load native should show: ${getResult()!!.shouldShow()}")
                if (getResult()!!.shouldShow()) {
                    // The old native view is destroyed only when a new one is about to be shown;
                    // an accepted but unshown ad keeps the previous view.
                    currentNativeAdView?.destroy()
                    currentNativeAdView = nativeAdView
                    //您表现出喜好,可以展示
                    BannerAdContainerLayout.helper.removeAllBanners(getResult()!!.activity(),
                        getResult()!!.container()
                    )
                    BannerAdContainerLayout.helper!!.addBanner(
                        getResult()!!.activity(),
                        nativeAdView,
                        getResult()!!.container(),
                        adViewTag
                    )

                    AdEventReporter.reportShow(
                        AdConfig.Platform.admob.name,
                        site.getName(),
                        internalAd.level_2.name
                    )
                    // Made visible after it is added to the container and the show is reported.
                    nativeAdView.visibility = View.VISIBLE
                }
            }
        }

        // Video assets start muted, and media is requested in portrait aspect ratio.
        val opt =
            VideoOptions.Builder()
                .setStartMuted(true)
                .build()

        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setVideoOptions(opt)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
                .build()
        )


        val adLoader =
            builder.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    // Log the click event or other custom behavior.
                    log("native onAdClicked")
                    AdEventReporter.reportClick(
                        AdConfig.Platform.admob.name,
                        site.getName(),
                        internalAd.level_2.name
                    )
                }

                // Load failures are forwarded to getResult().onFailed so the result can move on,
                // for example to another loader.
                override fun onAdFailedToLoad(errorCode: Int) {
                    // Handle the failure by logging, altering the UI, and so on.
                    log("load native error: $errorCode")
                    // A native load failure clears the flag and is passed to onFailed.
                    adAvailable = false
                    getResult()!!.onFailed(
                        this@AdmobLoader,
                        Exception("load native error code: $errorCode")
                    )
                }
            }).build()
        // This request is built inline rather than through getRequest(); both create a default
        // AdRequest.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun loadNative() {
        loadNativeMain()
    }

    /**
     * Binds the asset views in the ad_unified layout to the native ad, then hands the ad to the
     * view.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // Destroying the previous ad before storing the new one keeps a single live native ad per
        // loader.
        currentNativeAd?.destroy()
        currentNativeAd = nativeAd
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        // The headline is guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline
        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // check before trying to display them.
        if (nativeAd.body == null) {
            // Missing body, icon and call-to-action are set to GONE so their space collapses.
            // Missing advertiser and store below use INVISIBLE, which keeps their space in the
            // layout.
            adView.bodyView.visibility = View.GONE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.GONE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        // Obtain a reference to the VideoController object.
        val vc = nativeAd.videoController
        // Determine if the loaded ad's MediaContent includes video content.
        if (vc.hasVideoContent()) {
            // The callback is attached only when the media content has video; image-only ads get
            // none.
            vc.setVideoLifecycleCallbacks(VideoEndCallback())
        }
    }

    /**
     * Uses the standard BANNER size. As with interstitials, each call replaces the previous AdView
     * in the field.
     */
    override fun loadBanner() {
        val c = getContext()

        adView = AdView(c)
        adView!!.setAdSize(
            AdSize.BANNER
        )
        adView!!.adUnitId = internalAd.zone_id
        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                log("onAdLoaded")
                adAvailable = true

                AdEventReporter.reportFill(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )

                // Display happens here only when accepted and shouldShow holds; otherwise the
                // loaded view waits for showBanner.
                if (getResult()!!.accept(this@AdmobLoader)) {
                    if (getResult()!!.shouldShow()) {
                        log("remove all banner")
                        //您表现出喜好,可以展示
                        BannerAdContainerLayout.helper.removeAllBanners(getResult()!!.activity(), getResult()!!.container())
                        BannerAdContainerLayout.helper.addBanner(
                            getResult()!!.activity(),
                            adView,
                            getResult()!!.container(),
                            adViewTag
                        )

                        AdEventReporter.reportShow(
                            AdConfig.Platform.admob.name,
                            site.getName(),
                            internalAd.level_2.name
                        )
                    }
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adAvailable = false
                log("onAdFailedToLoad")
                // Code to be executed when an ad request fails.
                getResult()!!.onFailed(
                    this@AdmobLoader,
                    Exception("onAdFailedToLoad code: $errorCode")
                )

                // Removes the tagged view on failure so a stale banner from this loader does not
                // stay in the container.
                BannerAdContainerLayout.helper.removeBanner(getResult()!!.activity(), getResult()!!.container(), adViewTag)
            }

            override fun onAdOpened() {
                log("onAdOpened")
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                log("onAdClicked")
                AdEventReporter.reportClick(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

            override fun onAdLeftApplication() {
                log("onAdLeftApplication")
                // The banner is also removed when a click leaves the app.
                BannerAdContainerLayout.helper.removeBanner(getResult()!!.activity(), getResult()!!.container(), adViewTag)
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                log("onAdClosed")
                // Closing marks the banner as used and removes it from the container before
                // reporting the close.
                adAvailable = false
                // to the app after tapping on an ad.
                BannerAdContainerLayout.helper!!.removeBanner(
                    getResult()!!.activity(),
                    getResult()!!!!.container(),
                    adViewTag
                )
                AdEventReporter.reportClose(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

            override fun onAdImpression() {
                log("onAdImpression")
            }

        }

        // The request is issued after the listener is set and is reported as a request right
        // after.
        adView?.loadAd(getRequest())

        site.getName()
        AdEventReporter.reportRequest(
            AdConfig.Platform.admob.name,
            internalAd.level_2.name
        )
    }

    /**
     * Creates a new RewardedAd for the zone each call. adShowCallback below applies only when the
     * ad is shown straight from the load callback; showReword supplies its own callback.
     */
    override fun loadReword() {
        //加载奖励
        val zoneId = internalAd.zone_id
        val c = getContext()
        rewardedAd = RewardedAd(c?.applicationContext, zoneId)

        val adShowCallback = object : RewardedAdCallback() {
            // Here a failure to show is reported to onFailed, while showReword's callback only
            // logs it.
            override fun onRewardedAdFailedToShow(errorCode: Int) {
                log("onRewardedAdFailedToShow")
                getResult()!!.onFailed(
                    this@AdmobLoader,
                    Exception("onRewardedAdFailedToShow code:$errorCode")
                )
            }

            override fun onRewardedAdOpened() {
                log("onRewardedAdOpened")

                AdEventReporter.reportShow(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

            override fun onRewardedAdClosed() {
                log("onRewardedAdClosed")
                AdEventReporter.reportClose(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

            override fun onUserEarnedReward(rewardItem: RewardItem) {
                log("onUserEarnedReward")
                //奖励
                EventBus.getDefault().post(RewardEvent(false, 1))
                AdEventReporter.reportReward(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }
        }

        val adLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                log("onRewardedAdFailedToLoad")
                // Load failures are forwarded to onFailed like the other formats.
                getResult().onFailed(
                    this@AdmobLoader,
                    Exception("RewardedAdFailedToLoad code:$errorCode")
                )
            }

            override fun onRewardedAdLoaded() {
                log("onRewardedAdLoaded")
                adAvailable = true
                if (getResult()!!.accept(this@AdmobLoader)) {
                    if (getResult()!!.shouldShow()) {
                        //您表现出喜好,可以展示
                        rewardedAd?.show(getResult()!!.activity(), adShowCallback)
                    }
                }
                // Unlike the other formats, fill is reported after the show attempt rather than
                // before it.
                AdEventReporter.reportFill(
                    AdConfig.Platform.admob.name,
                    site.getName(),
                    internalAd.level_2.name
                )
            }

        }

        // Both callbacks are created before loadAd, so the load callback can pass adShowCallback
        // to show.
        rewardedAd?.loadAd(getRequest(), adLoadCallback)

        site.getName()
        AdEventReporter.reportRequest(
            AdConfig.Platform.admob.name,
            internalAd.level_2.name
        )
    }

    /**
     * Does nothing when no interstitial has been created; loaded state is not checked here.
     */
    override fun showInterstitials() {
        interstitialAd?.show()
    }

    /**
     * Shows the banner kept by loadBanner, using the same steps as the immediate-show path in its
     * load callback: clear the container, add by tag, then report a show.
     */
    override fun showBanner() {
        log("remove all banner")
        //您表现出喜好,可以展示
        BannerAdContainerLayout.helper.removeAllBanners(getResult()!!.activity(), getResult()!!.container())
        BannerAdContainerLayout.helper.addBanner(
            getResult()!!.activity(),
            adView,
            getResult()!!.container(),
            adViewTag
        )
        AdEventReporter.reportShow(
            AdConfig.Platform.admob.name,
            site.getName(),
            internalAd.level_2.name
        )
    }

    /**
     * Any exception thrown while showing is caught and discarded, so the call returns quietly when
     * the rewarded ad or the result's activity cannot be used.
     */
    override fun showReword() {
        try {
            rewardedAd?.show(getResult()!!.activity(), object : RewardedAdCallback() {
                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    log("onRewardedAdFailedToShow")
                }

                override fun onRewardedAdOpened() {
                    log("onRewardedAdOpened")

                    AdEventReporter.reportShow(
                        AdConfig.Platform.admob.name,
                        site.getName(),
                        internalAd.level_2.name
                    )
                }

                override fun onRewardedAdClosed() {
                    log("onRewardedAdClosed")
                    AdEventReporter.reportClose(
                        AdConfig.Platform.admob.name,
                        site.getName(),
                        internalAd.level_2.name
                    )
                    // Both close and earned reward mark the ad as used, since a rewarded ad is
                    // shown only once.
                    adAvailable = false
                }

                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    log("onUserEarnedReward")
                    //奖励
                    EventBus.getDefault().post(RewardEvent(false, 1))
                    adAvailable = false

                    AdEventReporter.reportReward(
                        AdConfig.Platform.admob.name,
                        site.getName(),
                        internalAd.level_2.name
                    )
                }

            })
        } catch (e: Exception) {

        }


    }
    /**
     * Shared by all instances, so the initialization flag survives after individual loaders are
     * discarded.
     */
    companion object {
        private var sHasInit = false
    }

    /**
     * Clearing the banner and interstitial listeners stops their later callbacks from reporting or
     * showing after cancel. The native ad and view are destroyed, and the rewarded ad keeps its
     * callbacks.
     */
    override fun onCancel() {
        adView?.adListener = null
        interstitialAd?.adListener = null
        currentNativeAd?.destroy()
        currentNativeAdView?.destroy()
    }
}
