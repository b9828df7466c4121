/*
 * Builds, from an AdBuilder, the per-uuid loaders and the type table that the rest of the ads code
 * looks up. Its constructor attaches BannerLoader to the application, initialises each configured
 * ad platform, and then creates one loader for each ad unit that has cells: a PageLoader for
 * reward and interstitial units, and a BannerSlot for native and banner ones. isLoaded and showAd
 * then query the queue stored under a uuid.
 */
package app.ads2

import android.app.Activity
import android.app.Application
import ads.banner.BannerLoader
import ads.banner.BannerSlot
import app.adloader.AdConfig2
import app.adloader.PageLoader
import app.adloader.PendingShowQueue
import app.ads.model.AdPlatform
import app.ads.model.AdType
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import app.util.DebugLog

class AdRegistry(
    builder: AdBuilder
) {
    val loaders = mutableMapOf<String, PendingShowQueue>()
    val adTypes = mutableMapOf<String, AdType>()

    init {
        BannerLoader.instance.apply {
            // The cast requires an Application context and throws otherwise; lifecycleTracker is
            // registered again each time an AdRegistry is constructed.
            application = (builder.context as Application).also {
                it.registerActivityLifecycleCallbacks(lifecycleTracker)
            }
        }

        builder.platformIds.forEach { (platform, id) ->
            when (platform) {
                // AdMob receives the configured id, while Facebook is initialised from the context
                // alone, so its id is not passed here.
                AdPlatform.ADMOB -> MobileAds.initialize(builder.context, id)
                AdPlatform.FACEBOOK -> AudienceNetworkAds.initialize(builder.context)
                // AdColony is configured by each of its loaders, with the cell's zone.
                AdPlatform.ADCOLONY -> {}
            }
        }

        val testUuids = builder.testUuids
        builder.adUnits.forEach { ad ->
            if (ad.cells.isNotEmpty()) {
                adTypes[ad.uuid] = ad.type

                when (ad.type) {
                    AdType.REWARD, AdType.INTERSTITIAL -> {
                        // Each unit gets its own AdConfig2 with the whole shared configuration,
                        // plus whether this uuid is in the test list.
                        AdConfig2(
                            builder.context,
                            builder.unitIdsByPlatform,
                            testUuids.contains(ad.uuid),
                            builder.platformIds.toMap(),
                            builder.sizes,
                            builder.hiddenUuids,
                            builder.activityRule
                        ).also { loader ->
                            loaders[ad.uuid] = PageLoader(loader, ad)
                        }
                    }

                    AdType.NATIVE, AdType.NATIVE_BANNER, AdType.BANNER -> {
                        BannerLoader.instance.run {
                            AdConfig2(
                                builder.context,
                                builder.unitIdsByPlatform,
                                testUuids.contains(ad.uuid),
                                builder.platformIds.toMap(),
                                builder.sizes,
                                builder.hiddenUuids,
                                builder.activityRule
                            ).also { loader ->
                                DebugLog.logDebug("BannerLoader", "register advertisment: ${ad.uuid}")
                                // Inside run, loaders resolves to BannerLoader's map, not this
                                // registry's, and AdManager looks banner uuids up there.
                                loaders[ad.uuid] = BannerSlot(ad, loader)
                            }
                        }
                    }
                }
            }
        }
    }

    fun isLoaded(uuid: String): Boolean {
        // Returns false when this registry holds no queue for uuid, which is the case for every
        // banner-type uuid.
        return loaders[uuid]?.hasPending(uuid) ?: false
    }

    fun showAd(activity: Activity, uuid: String): Boolean {
        // A false result, meaning no queue or nothing shown, makes PageLoaderLifecycle keep the
        // key pending.
        return loaders[uuid]?.showPending(activity) ?: false
    }
}
