/*
 * Keeps one shared registry that ties banner views to the activities holding them, and shows and
 * refreshes those banners. registerBanner adds views only for activities the lifecycle tracker has
 * seen created, and pause, resume and destroy callbacks reach every view of that activity.
 * showBanner takes a ready loader from the placement's BannerSlot, shows it, then queues a
 * RefreshTask. When the listener reports a refreshed ad, views of the resumed activity that report
 * cooling down go through showBanner again.
 */
package ads.banner

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.ads2.AdInfo
import app.adloader.AdConfig2
import app.ads.listener.AdManager
import app.ads.listener.BannerListener
import app.ads.listener.RegisterBannerTask
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.util.DebugLog

class BannerLoader() {

    /**
     * Set on resume and cleared only by a pause of that same activity; null means no tracked
     * activity is in the foreground.
     */
    var currentActivity: Activity? = null

    val activityBanners = LinkedHashMap<Activity, MutableList<AdPresenter>>()

    /**
     * Slots keyed by placement id; for a view whose id has no entry, showBanner neither shows nor
     * refreshes anything.
     */
    val loaders = LinkedHashMap<String, BannerSlot>()
    /**
     * Views with these placement ids are cancelled as they are registered, but they are still
     * added to the activity's list.
     */
    val blockedIds = ArrayList<String>()
    val lifecycleTracker = LifecycleTracker()
    var application: Application? = null
    val nativeListener = NativeLoaderListener()

    fun registerBanner(view: AdPresenter, activity: Activity, register: Boolean) {
        runOnMain {
            DebugLog.logDebug("BannerLoader", "register banner view: $view - $activity")
            if (register) {
                // Registrations for an activity not seen by onActivityCreated, or already
                // destroyed, are dropped.
                if (lifecycleTracker.createdActivities.contains(activity)) {
                    val containedViews = activityBanners.getOrElse(activity) { ArrayList() }
                    if (!containedViews.contains(view)) {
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
        // firstReady hands over at most one loaded loader and takes it out of the pool; if none is
        // ready nothing is shown, but the refresh task is still queued.
        val task = loaders[view.placementId] ?: return
        task.firstReady()?.apply {
            DebugLog.logDebug("BannerLoader", "start and show: ${view.placementId}  -  $this")
            show(view)
        }
        // Reload every cell of the slot whose cached loader is missing or expired
        task.env.execute(RefreshTask(task, activity))
    }

    companion object {

        /**
         * Built on the first read of instance; the synchronized lazy makes concurrent first reads
         * share one object.
         */
        private val loaderLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BannerLoader() }

        val instance: BannerLoader
            get() = loaderLazy.value

        /**
         * Runs inline when already on the main looper. Otherwise it posts to AdConfig2.mainHandler,
         * so the task runs later.
         */
        fun runOnMain(task: () -> Unit) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                task.invoke()
            } else {
                AdConfig2.mainHandler.post {
                    task.invoke()
                }
            }
        }

    }

    init {
        AdManager.instance.run {
            // Registers nativeListener so refreshed-ad events reach onAdRefreshed below.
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
            // Iterates a copy because a callback may unregister its view, and registerBanner on
            // the main thread removes it from this same list at once.
            activityBanners[activity]?.toList()?.forEach { it.onPause() }
            // A late pause of an older activity therefore cannot clear the activity that has just
            // resumed.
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
            // Removing it first makes later registerBanner calls for this activity be ignored.
            createdActivities.remove(activity)
            activityBanners[activity]?.toList()
                ?.forEach { it.onDestroy() }
            activityBanners.remove(activity)
        }

    }

    inner class NativeLoaderListener : BannerListener {
        override fun onAdRefreshed(platform: AdPlatform, cell: AdInfo) {
            runOnMain {
                // With no resumed activity the event is dropped and no view is shown.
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
