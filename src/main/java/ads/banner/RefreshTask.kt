/*
 * Runs one refresh pass over a BannerSlot. It walks the slot's cell groups in order and looks up
 * each cell's loader in the shared pool by its key. A fresh or cooling-down loader is kept;
 * otherwise the old one is released, a loader for the cell's platform is built into the same key,
 * and its load starts. Because the pool is shared, every slot that uses the key then finds the
 * replacement.
 */
package ads.banner

import android.content.Context
import app.ads.model.AdPlatform
import app.ads.model.AdType
import app.util.DebugLog

/**
 * Reloads every cell of the slot whose cached loader in the pool is missing or expired; new
 * loaders are built with context. With no context nothing is reloaded.
 */
class RefreshTask(private val task: BannerSlot, private val context: Context?) : Runnable {

    override fun run() {
        val activity = context ?: return
        DebugLog.logDebug("BannerLoaderDraw", "refresh: ${task.placementId}")
        for (groupPriorities in task.cellGroups) {
            for (ad in groupPriorities) {
                val pool = BannerPool.pool
                val key = pool.cellKey(ad)
                val loader = pool.banners[key]
                // E.g. a loader that failed earlier reports expired and is replaced, unless it is
                // still cooling down.
                val expired = (loader == null || loader.expired())
                // A null loader always reloads, because the safe call yields null and null ==
                // true is false.
                if (!expired || loader?.isCoolingDown() == true)
                    continue

                loader?.release()
                // Only Admob and Facebook cells create a new loader here.
                when (ad.platform) {
                    AdPlatform.ADMOB -> {
                        // Admob test devices come from the environment, with an empty list when
                        // the platform has none; the Facebook loaders below always get an empty
                        // list.
                        val admobDevices = task.env.testDevices[ad.platform] ?: ArrayList<String>()
                        pool.banners[key] = AdmobNativeLoader(activity, ad, admobDevices)
                    }
                    AdPlatform.FACEBOOK -> {
                        // NATIVE_BANNER placements get FacebookBannerLoader. Every other type
                        // gets NativeAdLoader.
                        if (task.type != AdType.NATIVE_BANNER) {
                            pool.banners[key] = NativeAdLoader(activity, ad, ArrayList<String>())
                        } else {
                            pool.banners[key] = FacebookBannerLoader(activity, ad, ArrayList<String>())
                        }
                    }
                    AdPlatform.ADCOLONY -> {}
                }
                // Loads whatever sits under the key once the when is done, so a freshly built
                // loader starts loading at once.
                pool.banners[key]?.load()
            }
        }
    }
}
