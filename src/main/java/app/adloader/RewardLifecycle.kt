/*
 * Process-wide store of pending reward shows. It holds one load listener per uuid and one
 * advertisement per activity. PageLoader fills both maps, and removePendingShow unregisters and
 * drops a uuid's listener.
 */
package app.adloader

import android.app.Activity
import app.ads.listener.AdManager
import app.ads.listener.RewardListener
import app.ads.model.Advertisement

/**
 * Manage lifecycle for reward
 */

internal class RewardLifecycle private constructor() {

    val preloadListeners = mutableMapOf<String, RewardListener>()
    /**
     * removePendingShow leaves this map untouched, and PageLoader.removePending clears entries by
     * uuid.
     */
    val pendingShows = mutableMapOf<Activity, Advertisement>()

    fun removePendingShow(advertisement: Advertisement) {
        val uuid = advertisement.uuid
        // A uuid with no listener is a no-op.
        val listener = preloadListeners.remove(uuid)
        if (listener != null) {
            AdManager.instance.registerRewardListener(uuid, false, listener)
        }
    }

    companion object {
        /**
         * The singleton is created once, under synchronization.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RewardLifecycle()
        }
    }
}
