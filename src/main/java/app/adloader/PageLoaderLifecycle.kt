/*
 * Tracks which activity is in front and, when one stops, hands pending full-screen ads to the
 * activity now resumed. It mirrors the resumed activity into InterstitialLifecycle and drops the
 * reward show pending for a stopped activity. adproto is lateinit, so it must be set before
 * onActivityStopped reaches a showAd call, or that access throws.
 */
package app.adloader

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads2.AdRegistry

class PageLoaderLifecycle : Application.ActivityLifecycleCallbacks {
    var resumedActivity: Activity? = null
    private var startedCount = 0
    lateinit var adproto: AdRegistry

    var activityRule: Pair<(Activity) -> Boolean, (Activity) -> Boolean> = { _: Activity -> true } to { _: Activity -> false }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
        InterstitialLifecycle.instance.resumedActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // On Android the next activity normally resumes before the previous one stops, so the
        // field then already points to the new activity and is kept; it is cleared only when the
        // stopping activity is still the recorded one.
        startedCount--
        if (resumedActivity == activity) resumedActivity = null

        RewardLifecycle.instance.apply {
            pendingShows.remove(activity)?.also { ad ->
                removePendingShow(ad)
            }
        }

        InterstitialLifecycle.instance.apply {
            // The pending ads below are tried only when a different activity is in front, and only
            // if the rule allows both activities and does not except the new one.
            if (activity == resumedActivity) resumedActivity = null
            else {
                // Another allowed activity is in front: show the ad pending for it, else the common pending ones
                resumedActivity?.takeIf { resumeRule.first(activity) && resumeRule.first(it) && !resumeRule.second(it) }?.also { newActivity ->
                    targetPendingShows[newActivity.javaClass].also { pendingTarget ->
                        if (pendingTarget.isNullOrEmpty() || !PageLoaderLifecycle.instance.adproto.showAd(newActivity, pendingTarget)) {
                            // Reached when no key is pending for this activity class or showing it
                            // failed: every common key is tried on a copy of the list, and each
                            // one that shows is removed, e.g. with [a, b] where only b shows, the
                            // list ends as [a].
                            commonPendingShows.toList().forEach { commonPending ->
                                if (PageLoaderLifecycle.instance.adproto.showAd(newActivity, commonPending)) commonPendingShows.remove(commonPending)
                            }
                        } else targetPendingShows.remove(newActivity.javaClass)
                    }
                }
            }
        }
    }

    companion object {
        val instance by lazy { PageLoaderLifecycle() }
    }
}
