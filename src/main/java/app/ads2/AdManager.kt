/*
 * Wires configuration to the ad loaders. Its constructor builds an AdRegistry from the builder,
 * hands the registry and the activity rule to the shared lifecycle singletons, and registers
 * PageLoaderLifecycle for activity callbacks. cancelAd and prepareAd then dispatch on the type
 * registered for a uuid: reward and interstitial types go to that uuid's queue, while banner-like
 * types go to BannerLoader's blocked set and live banners. showAdOfType forwards a listener to the
 * listener-side manager according to its concrete type.
 */
package app.ads2

import android.app.Application
import ads.banner.BannerLoader
import ads.banner.RefreshTask
import app.ads.listener.AdListener2
import app.ads.listener.InterstitialListener
import app.ads.listener.NativeListener
import app.ads.listener.RegisterNativeTask
import app.ads.listener.RewardListener
import app.adloader.InterstitialLifecycle
import app.adloader.PageLoaderLifecycle
import app.ads.model.AdType
import app.util.DebugLog

class AdManager(
    builder: AdConfigurable
) {
    val adRegistry: AdRegistry

    init {
        // The cast throws ClassCastException for any other AdConfigurable, so only an AdBuilder
        // can be passed.
        builder as AdBuilder

        adRegistry = AdRegistry(builder)
        PageLoaderLifecycle.instance.apply {
            adproto = adRegistry
            builder.activityRule.also { rule ->
                activityRule = rule
                InterstitialLifecycle.instance.resumeRule = rule
            }

            // A non-Application context would already have thrown in AdRegistry's constructor,
            // which does the same cast without a catch.
            try {
                (builder.context as Application).registerActivityLifecycleCallbacks(this)
            } catch (ignored: Exception) {
            }
        }
    }

    fun cancelAd(uuid: String) {
        // Unknown uuids return silently; AdRegistry only gives a type to units that have at least
        // one cell.
        when (adRegistry.adTypes[uuid] ?: return) {
            AdType.REWARD,
            AdType.INTERSTITIAL -> {
                adRegistry.loaders[uuid]?.removePending(uuid)
            }

            AdType.NATIVE_BANNER,
            AdType.NATIVE,
            AdType.BANNER -> {
                BannerLoader.instance.apply {
                    DebugLog.logDebug("BannerLoader", "cancel: $uuid")
                    // The id stays blocked until prepareAd removes it.
                    blockedIds.add(uuid)
                    // Walks a copy of the per-activity banner lists and cancels every banner whose
                    // placement id equals uuid, across all activities.
                    activityBanners.values.toList().forEach { activityBanners ->
                        activityBanners.forEach { banner ->
                            if (banner.getPlacementId() == uuid) {
                                banner.cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    fun prepareAd(uuid: String) {
        when (adRegistry.adTypes[uuid] ?: return) {
            AdType.REWARD,
            AdType.INTERSTITIAL -> {
                adRegistry.loaders[uuid]?.addPending(uuid)
            }

            AdType.NATIVE_BANNER,
            AdType.NATIVE,
            AdType.BANNER -> {
                BannerLoader.instance.run {
                    DebugLog.logDebug("BannerLoader", "prepare: $uuid")
                    blockedIds.remove(uuid)
                    activityBanners.values.toList().forEach { activityBanners ->
                        activityBanners.forEach { banner ->
                            if (banner.getPlacementId() == uuid) banner.start()
                        }
                    }
                    // Schedules a refresh of this uuid's banner loader on env, using
                    // BannerLoader's application.
                    loaders[uuid]?.apply { env.execute(RefreshTask(this, this@run.application)) }

                    // In the current activity, each cooling-down banner gets the first ready ad of
                    // its own placement shown into it; banners whose loader has no ready ad are
                    // left as they are.
                    currentActivity?.also { activity ->
                        activityBanners[activity]?.toList()?.forEach { banner ->
                            if (banner.isCoolingDown()) {
                                loaders[banner.getPlacementId()]?.firstReady()?.also { ad ->
                                    DebugLog.logDebug("BannerLoader", "checkCurrentAndShow: ${banner.getPlacementId()}  -  $ad")
                                    ad.show(banner)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun <T : AdListener2> showAdOfType(uuid: String, show: Boolean, listener: T) {
        // Listener types other than these three are ignored; the native registration is posted
        // through runOnMainThread, while the other two are registered by direct calls.
        when (listener) {
            is InterstitialListener -> app.ads.listener.AdManager.instance.registerInterstitialListener(uuid, show, listener)
            is RewardListener -> app.ads.listener.AdManager.instance.registerRewardListener(uuid, show, listener)
            is NativeListener -> {
                app.ads.listener.AdManager.instance.run {
                    runOnMainThread(RegisterNativeTask(this, show, uuid, listener))
                }
            }
        }
    }
}
