package app.ads.listener

import android.os.Looper
import app.adloader.AdConfig2
import app.ads.model.AdType

/**
 * Central manager responsible for handling ad callback listeners.
 *
 * This class is used to track and notify registered listeners
 * during various ad lifecycle events.
 */
class AdManager {

    // region Listener Registries

    /**
     * Holds interstitial ad listeners mapped by a unique ad ID.
     */
    val interstitialListeners = mutableMapOf<String, MutableList<InterstitialListener>>()

    /**
     * Holds reward listeners mapped by a unique ad ID.
     */
    val rewardListeners = mutableMapOf<String, MutableList<RewardListener>>()

    /**
     * Holds listeners that are notified when an ad event occurs.
     */
    val adLoadListeners = mutableListOf<AdLoadListener>()

    /**
     * Holds banner ad listeners.
     */
    val bannerListeners = mutableListOf<BannerListener>()

    /**
     * Holds native ad listeners mapped by a unique ad ID.
     */
    val nativeListeners = mutableMapOf<String, MutableList<NativeListener>>()
    // endregion

    // region Register Methods

    /**
     * Registers or unregisters an [InterstitialListener] for a specific ad ID.
     *
     * @param uuid The unique identifier for the ad.
     * @param isRegister True to register the listener, false to unregister.
     * @param interstitialListener The listener to register or unregister.
     */
    fun registerInterstitialListener(uuid: String, isRegister: Boolean, interstitialListener: InterstitialListener) =
        runOnMainThread {
            if (isRegister) {
                // An unknown uuid gets a new list that is stored back below, so the first
                // registration creates the map entry.
                val listeners = interstitialListeners[uuid] ?: mutableListOf()
                // The contains check keeps each listener once per uuid, so registering twice does
                // not double the callbacks.
                if (!listeners.contains(interstitialListener)) {
                    listeners.add(interstitialListener)
                }
                interstitialListeners[uuid] = listeners
            } else {
                // An unknown uuid or absent listener is a no-op; a list emptied here stays in the
                // map.
                interstitialListeners[uuid]?.remove(interstitialListener)
            }
        }

    /**
     * Registers or unregisters a [RewardListener] for a specific ad ID.
     *
     * @param uuid The unique identifier for the reward ad.
     * @param isRegister True to register the listener, false to unregister.
     * @param rewardListener The listener to register or unregister.
     */
    fun registerRewardListener(uuid: String, isRegister: Boolean, rewardListener: RewardListener) =
        runOnMainThread {
            if (isRegister) {
                // Same rules as interstitial registration: new list on first use, no duplicates,
                // emptied lists are kept.
                val listeners = rewardListeners[uuid] ?: mutableListOf()
                if (!listeners.contains(rewardListener)) {
                    listeners.add(rewardListener)
                }
                rewardListeners[uuid] = listeners
            } else {
                rewardListeners[uuid]?.remove(rewardListener)
            }
        }
    // endregion

    // region Notify Methods

    /**
     * Notifies all listeners registered for the specified [uuid] that match
     * the given [adType] by executing the given [listener] callback on each one.
     * Exceptions thrown by a callback are ignored.
     *
     * @param uuid The unique identifier for the ad.
     * @param adType The type of the ad; selects interstitial, native or reward listeners.
     * @param listener A lambda to be executed on each matching listener.
     */
    fun <T : AdListener2> notifyListeners(uuid: String, adType: AdType, listener: (T) -> Unit) = runOnMainThread {
        when (adType) {
            // Banner listeners are not keyed by uuid; they are reached only through
            // notifyBannerListeners.
            AdType.BANNER -> { return@runOnMainThread }
            AdType.INTERSTITIAL -> {
                // Iterating a copy lets a callback register or unregister listeners without a
                // ConcurrentModificationException.
                interstitialListeners[uuid]?.toList()?.forEach {
                    try {
                        // The cast is unchecked; a listener that does not fit T fails inside the
                        // try and is skipped.
                        listener(it as T)
                    } catch (_: Exception) {
                    }
                }
            }
            AdType.NATIVE, AdType.NATIVE_BANNER -> {
                nativeListeners[uuid]?.toList()?.forEach {
                    try {
                        listener(it as T)
                    } catch (_: Exception) {
                    }
                }
            }
            AdType.REWARD -> {
                rewardListeners[uuid]?.toList()?.forEach {
                    try {
                        listener(it as T)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Executes the provided [listener] callback on each [BannerListener] on the main thread.
     *
     * @param listener A lambda that takes a [BannerListener], to be run on the main thread.
     */
    fun notifyBannerListeners(listener: (BannerListener) -> Unit) = runOnMainThread {
        // Unlike notifyListeners, an exception from one banner callback is not caught and stops
        // the remaining listeners.
        bannerListeners.toList().forEach {
            listener(it)
        }
    }
    // endregion

    // region Main Thread Checker

    /**
     * Executes the given [action] immediately if already on the main thread,
     * or posts it to the main thread handler.
     *
     * @param action A lambda representing the code to run on the main thread.
     */
    fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs before this call returns; otherwise it runs later, so
        // registrations from other threads are not visible immediately.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action()
        } else {
            AdConfig2.mainHandler.post(MainThreadRunner(action))
        }
    }
    // endregion

    companion object {

        /**
         * Singleton instance of [AdManager], lazily initialized in a thread-safe manner.
         */
        @get:JvmName("instanceValue")
        val instance: AdManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdManager() }
        fun getInstance() = instance
        fun instance() = instance
    }
}
