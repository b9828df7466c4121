/*
 * Keeps one shared record of interstitial ad keys that are waiting to be shown, each either bound
 * to one activity class or usable by any activity, plus a listener per key. addPending files a key
 * in one of the two collections after removing every earlier entry for it, and PageLoaderLifecycle
 * reads both collections when an activity stops.
 */
package app.adloader

import android.app.Activity
import app.ads.listener.AdManager
import app.ads.listener.InterstitialListener

class InterstitialLifecycle {
    var resumedActivity: Activity? = null

    val pendingShows = mutableMapOf<String, InterstitialListener>()
    val targetPendingShows = mutableMapOf<Class<Activity>, String>()
    val commonPendingShows = mutableListOf<String>()

    var resumeRule: Pair<(Activity) -> Boolean, (Activity) -> Boolean> = { _: Activity -> true } to { _: Activity -> false }

    fun addPending(key: String, targetActivity: Activity, inTargetOnly: Boolean) {
        // A key lives in at most one place, so calling this again for the same key moves it
        // instead of duplicating it.
        removePending(key)
        if (inTargetOnly) {
            targetPendingShows[targetActivity.javaClass] = key
        } else {
            commonPendingShows.run {
                remove(key)
                add(key)
            }
        }
    }

    fun removePending(uuid: String) {
        pendingShows.remove(uuid)?.also { old ->
            AdManager.instance.registerInterstitialListener(uuid, false, old)
        }
        commonPendingShows.remove(uuid)
        // Iterates over a copy so entries can be removed from the map inside the loop.
        targetPendingShows.toList().forEach { (clazz, name) ->
            if (name == uuid) {
                targetPendingShows.remove(clazz)
            }
        }
    }

    companion object {
        val instance by lazy { InterstitialLifecycle() }
    }
}
