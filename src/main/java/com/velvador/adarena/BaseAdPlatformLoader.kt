/*
 * Base for per-platform ad loaders: load stores the site, ad entry and callback, then routes by
 * the site's slot category, and show routes the same way. Subclasses either return true from
 * onLoad or onShow to handle everything themselves, or override the format methods; unoverridden
 * load methods report failure through the callback.
 */
package com.velvador.adarena

import android.content.Context
import android.content.SharedPreferences
import ad.config.AdConfigCache
import ad.config.AdConfigCallback
import ad.mediation.config.AdLoader

internal abstract class BaseAdPlatformLoader : AdLoader {
    /**
     * Uses the base class name, not the subclass's, so only the hash code tells instances apart.
     */
    private val loaderTag =
        "AD_LOOPER_TAG_${BaseAdPlatformLoader::class.java.simpleName}_${hashCode()}"

    /**
     * Volatile so a cancel made on one thread is seen by a loader polling isCancel on another.
     */
    @Volatile
    private var isCancel = false

    open val level: AdConfig.AdLevel
        get() = internalAd.getAdLevel()

    fun getSP(context: Context): SharedPreferences {
        return AdConfigCache.getPreferences(context)
    }

    open fun isNeedReload(): Boolean {
        return !isAvailable()
    }

    open fun isAvailable(): Boolean = true
    open fun onCancel() {}
    open fun onLoad(): Boolean = false
    open fun onShow(): Boolean = false

    /**
     * Reports failure synchronously through result, so the callback must already be set, as load
     * does before routing.
     */
    open fun loadReword() {
        result.onFailure(loader = this, Exception("no impl!!"))
    }

    open fun loadNative() {
        result.onFailure(loader = this, Exception("no impl!!"))
    }

    open fun loadInterstitials() {
        result.onFailure(loader = this, Exception("no impl!!"))
    }

    open fun loadBanner() {
        result.onFailure(loader = this, Exception("no impl!!"))
    }

    open fun showReword() {
    }

    open fun showInterstitials() {
    }

    open fun showBanner() {
    }

    fun log(msg: String) {
    }

    open fun isCancel(): Boolean {
        return isCancel
    }

    /**
     * The fields are assigned before routing because every load and show method reads them;
     * calling show or level before any load throws UninitializedPropertyAccessException.
     */
    open fun load(site: Site, internalAd: Ad, result: AdConfigCallback) {
        log("${site.name} start load!")
        this.result = result
        this.internalAd = internalAd
        this.site = site
        if (!onLoad()) {
            if (site.getSite().isBanner()) {
                loadBanner()
            } else if (site.getSite().isReward()) {
                loadReword()
            } else if (site.getSite().isNative()) {
                loadNative()
            } else {
                // Every slot that is not banner, reward or native, including UNKNOWN, takes the
                // interstitial path.
                loadInterstitials()
            }
        }
    }

    open fun show() {
        // Native slots have no show method here, so they fall to showInterstitials unless onShow
        // handles them.
        if (!onShow()) {
            if (site.getSite().isBanner()) {
                showBanner()
            } else if (site.getSite().isReward()) {
                showReword()
            } else {
                showInterstitials()
            }
        }
    }

    open fun cancel() {
        isCancel = true
        onCancel()
    }

    // throws: the application instance has not been initialized
    val context: Context?
        get() = throw UninitializedPropertyAccessException("lateinit property application has not been initialized")

    lateinit var result: AdConfigCallback
    lateinit var internalAd: Ad
    lateinit var site: Site
}
