/*
 * Loads and shows AdColony banner, interstitial and rewarded ads for the BaseAdPlatformLoader
 * framework. onLoad must run first. It reloads origin data, takes the app id and the zone ids of
 * every ad entry whose platform is "adcolony", and configures the SDK. Interstitial and rewarded
 * requests both go through AdRequestListener. That listener stores the filled ad in adColony,
 * reports it to result, and may show it at once, and the show methods later display that same
 * stored ad. Banners are kept in adView and placed through BannerAdContainerLayout's helper, while
 * AdStats counts requests, loads, fills, shows, closes and rewards.
 */
package com.syvonix.connect.ad

import android.app.Application
import android.text.TextUtils
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone
import com.velvador.adarena.AdConfig
import com.velvador.adarena.BaseAdPlatformLoader
import j0.y.v
import lib.base.core.event.ad.AdRewardEvent
import lib.base.core.util.AdHelper
import lib.base.core.util.AdLog
import lib.base.core.util.AdStats
import lib.loader.origin.OriginDataStore
import org.greenrobot.eventbus.EventBus

class AdColonyAdLoader : BaseAdPlatformLoader() {
    override val name: String = AdConfig.Platform.adcolony.name
    /**
     * Read when the loader is constructed, and read again in onLoad after OriginDataStore.load.
     * It is empty while origin data is absent.
     */
    var APP_ID = OriginDataStore.instance.originData()?.adcolony ?: ""

    companion object {
        @JvmField
        var INTERSITIAL_TEST = "YOUR_INTERSTITIAL_ZONE_ID"
        @JvmField
        var REWARD_TEST = "YOUR_REWARD_ZONE_ID"
        const val tag = "AdColonyAdLoader"
    }

    var adColony: AdColonyInterstitial? = null
    var adView: AdColonyAdView? = null
    /**
     * This is true only after AdRequestListener.f has stored an interstitial and that
     * interstitial's b() returns false.
     */
    override fun isAvailable(): Boolean {
        return adColony != null && adColony?.b() == false
    }

    override fun onCancel() {
        AdColony.d()
        adColony?.let { v.a().h().b_4.remove(it.f) }
        adView?.e()
    }

    /**
     * Returns true on each path that has already reported failure through result.onFailed, and
     * false once AdColony.configure has been called.
     */
    override fun onLoad(): Boolean {
        val context = this.context
        if (context !is Application) {
            result.onFailed(this, Exception("context is null !!!"))
            return true
        }

        val options = AdColonyAppOptions()
        options.a(true)
        options.b(AdHelper.deviceId(this.context))
        OriginDataStore.instance.load(context)
        APP_ID = OriginDataStore.instance.originData()?.adcolony ?: ""
        // Gathers the ads of all sites and keeps the zone_id of each entry whose platform is
        // exactly "adcolony"; for sites holding [adcolony z1, other z2] and [adcolony z3] the
        // result is [z1, z3].
        val ZONE_ID = OriginDataStore.instance.originData()?.sites?.flatMap { it.ads }?.filter { TextUtils.equals("adcolony", it.platform) }?.map { it.zone_id }
                ?.toTypedArray()

        // This is null only when origin data or its sites list is absent; sites without adcolony
        // entries give an empty array, which passes this check.
        if (ZONE_ID == null) {
            result.onFailed(this, Exception("No AdColony zoom ids !!!"))
            return true
        }

        AdColony.configure(context, options, APP_ID, *ZONE_ID)
        return false
    }

    override fun loadBanner() {
        // The listener's a callback keeps the delivered view for showBanner and records a load;
        // nothing is reported to result on the banner path.
        val adView = object : AdColonyAdViewListener() {
            override fun a(ad: AdColonyAdView?) {
                this@AdColonyAdLoader.adView = ad
                AdStats.instance.load(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
            }
        }
        AdColony.requestAdView(internalAd.zone_id, adView, AdColonyAdSize.c)
    }

    override fun loadInterstitials() {
        AdColony.requestInterstitial(internalAd.zone_id, AdRequestListener(), null)
        AdStats.instance.request(AdConfig.Platform.adcolony.name, internalAd.level.name)
    }

    override fun loadReword() {
        val zoneId = internalAd.zone_id

        // The listener is set on AdColony itself, so each call replaces the previous one, and
        // every reward posts AdRewardEvent(false, 1).
        AdColony.setRewardListener(object : AdColonyRewardListener {
            override fun onReward(reward: AdColonyReward?) {
                EventBus.getDefault().post(AdRewardEvent(false, 1))
                AdStats.instance.reward(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
            }
        })

        val adOptions = AdColonyAdOptions()
        adOptions.a = false
        v.a(adOptions.c, "confirmation_enabled", true)
        adOptions.b = false
        v.a(adOptions.c, "results_enabled", true)
        AdColony.requestInterstitial(zoneId, AdRequestListener(), adOptions)
        AdStats.instance.request(AdConfig.Platform.adcolony.name, internalAd.level.name)
    }

    /**
     * Every BannerAdContainerLayout is cleared from the target first, so right afterward the
     * tagged adView is the only banner wrapper there.
     */
    override fun showBanner() {
        BannerAdContainerLayout.helper.removeAllBanners(result.activity(), result.container())
        BannerAdContainerLayout.helper.addBanner(result.activity(), adView, result.container(), tag)
        AdStats.instance.show(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
    }

    override fun showInterstitials() {
        adColony?.c()
    }

    override fun showReword() {
        adColony?.c()
    }


    inner class AdRequestListener : AdColonyInterstitialListener() {
        override fun e(interstitial: AdColonyInterstitial?) {
            super.e(interstitial)
            AdStats.instance.show(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
        }

        override fun a(interstitial: AdColonyInterstitial?) {
            super.a(interstitial)
            AdStats.instance.close(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
        }

        override fun b(interstitial: AdColonyInterstitial?) {
            AdStats.instance.load(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
        }

        /**
         * The interstitial is stored for isAvailable and the show methods, and it is shown at once
         * only if result accepts the fill and then asks to show it; the fill is counted either
         * way.
         */
        override fun f(interstitial: AdColonyInterstitial?) {
            AdLog.log(tag, "$name onRequestFilled ${interstitial?.h}")
            adColony = interstitial
            if (result.onFilled(this@AdColonyAdLoader)) if (result.shouldShow()) {
                interstitial?.c()
            }
            AdStats.instance.fill(AdConfig.Platform.adcolony.name, site.name, internalAd.level.name)
        }

        /**
         * The zone id worked out below is used only for the log line; failure is reported to
         * result whichever branch runs, including for a null zone.
         */
        override fun onRequestNotFilled(zone: AdColonyZone?) {
            val zoneId = if (zone != null) {
                if (!v.b() || v.a().D || v.a().E) {
                    zone.b()
                    ""
                } else {
                    zone.a
                }
            } else {
                null
            }
            AdLog.log(tag, "$name onRequestNotFilled $zoneId")
            result.onFailed(this@AdColonyAdLoader, Exception("onRequestNotFilled"))
        }
    }
}
