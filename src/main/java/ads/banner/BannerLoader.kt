package ads.banner

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.ads2.AdInfo
import app.ads.config.AdConfig
import app.ads.listener.AdManager
import app.ads.listener.BannerListener
import app.ads.listener.RegisterBannerTask
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads.model.AdType
import app.log.DLog

/**
 * Process-wide singleton (see companion) that tracks banner presenters per activity and the slots
 * for each placement id.
 */
class BannerLoader() {

    var currentActivity: Activity? = null

    /**
     * Entries are dropped in onActivityDestroyed.
     */
    val activityBanners = LinkedHashMap<Activity, MutableList<AdPresenter>>()

    val loaders = LinkedHashMap<String, BannerSlot>()
    val blockedIds = ArrayList<String>()
    val lifecycleTracker = LifecycleTracker()
    var application: Application? = null
    val nativeListener = NativeLoaderListener()

    fun registerBanner(view: AdPresenter, activity: Activity, register: Boolean) {
        runOnMain {
            DLog.d("BannerLoader", "register banner view: $view - $activity")
            if (register) {
                // Only activities the tracker saw in onActivityCreated are accepted. A presenter
                // registered for any other activity is ignored.
                if (lifecycleTracker.createdActivities.contains(activity)) {
                    val containedViews = activityBanners.getOrElse(activity) { ArrayList() }
                    if (!containedViews.contains(view)) {
                        // A blocked placement's view is cancelled but still added, so it keeps
                        // receiving lifecycle calls.
                        if (blockedIds.contains(view.placementId)) {
                            view.cancel()
                        }
                        containedViews.add(view)
                    }
                    activityBanners.put(activity, containedViews)
                }
            } else {
                activityBanners[activity]?.remove(view)
            }
        }
    }

    fun showBanner(view: AdPresenter, activity: Activity) {
        // With no slot for this placement id, nothing is shown and nothing is reloaded.
        val task = loaders[view.placementId] ?: return
        // firstReady removes the returned loader from the pool, so the refresh below finds that
        // key empty and loads a replacement.
        task.firstReady()?.apply {
            DLog.d("BannerLoader", "start and show: ${view.placementId}  -  $this")
            show(view)
        }
        // Reload every cell of the slot whose cached loader is missing or expired
        task.env.runOnMainThread {
            DLog.d("BannerLoaderDraw", "refresh: ${task.placementId}")
            for (groupPriorities in task.cellGroups) {
                for (ad in groupPriorities) {
                    val pool = BannerPool.pool
                    val key = pool.cellKey(ad)
                    val loader = pool.banners[key]
                    val expired = (loader == null || loader.expired())
                    // A null loader always reloads, because the safe call yields null and null ==
                    // true is false.
                    if (!expired || loader?.isCoolingDown() == true)
                        continue

                    loader?.release()
                    // Only Admob and Facebook cells create a new loader here.
                    when (ad.platform) {
                        AdPlatform.Admob -> {
                            val admobDevices = task.env.testDevices[ad.platform] ?: ArrayList<String>()
                            pool.banners[key] = AdmobNativeLoader(activity, ad, admobDevices)
                        }
                        AdPlatform.Facebook -> {
                            // NATIVE_BANNER placements get FacebookBannerLoader. Every other type
                            // gets NativeAdLoader.
                            if (task.type != AdType.NATIVE_BANNER) {
                                pool.banners[key] = NativeAdLoader(activity, ad, ArrayList<String>())
                            } else {
                                pool.banners[key] = FacebookBannerLoader(activity, ad, ArrayList<String>())
                            }
                        }
                    }
                    pool.banners[key]?.load()
                }
            }
        }
    }

    companion object {

        private val loaderLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BannerLoader() }

        val loader: BannerLoader
            get() = loaderLazy.value

        /**
         * Runs inline when already on the main looper. Otherwise it posts to AdConfig.mainUi, so
         * the task runs later.
         */
        fun runOnMain(task: () -> Unit) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                task.invoke()
            } else {
                AdConfig.mainUi.post {
                    task.invoke()
                }
            }
        }

    }

    init {
        // Registers nativeListener when the singleton is first created.
        AdManager.instance.run {
            runOnMainThread(RegisterBannerTask(this, true, (nativeListener)))
        }
    }

    inner class LifecycleTracker : Application.ActivityLifecycleCallbacks {

        val createdActivities = ArrayList<Activity>()

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdActivities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            // Iterates over a copy, so presenters may unregister inside the callback without
            // modifying the list being walked.
            activityBanners[activity]?.toList()?.forEach { it.onPause() }
            // Cleared only when the paused activity is the current one, so a late pause of an
            // older activity keeps the newer value.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            activityBanners[activity]?.toList()?.forEach { it.onResume() }
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Removed before the presenters are destroyed, so later register calls for this
            // activity are ignored.
            createdActivities.remove(activity)
            activityBanners[activity]?.toList()
                ?.forEach { it.onDestroy() }
            activityBanners.remove(activity)
        }

    }

    inner class NativeLoaderListener : BannerListener {
        override fun onAdRefreshed(platform: AdPlatform, cell: AdInfo) {
            // Only presenters of the current activity whose isCoolingDown() is true are shown
            // again. Nothing happens when no activity is current.
            runOnMain {
                currentActivity?.apply {
                    activityBanners[this]?.toList()?.forEach {
                        if (it.isCoolingDown()) {
                            showBanner(it, this)
                        }
                    }
                }
            }
        }

        override fun onAdFailedToLoad(platform: AdPlatform, cell: AdInfo, errorCode: AdErrorCode) {
        }

    }

}
