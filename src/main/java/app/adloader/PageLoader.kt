/*
 * Builds one priority-ordered list of ad loader groups for an advertisement and drives their
 * loading as a chain of delayed main-looper messages. checkAvailableAndLoad starts at group 0.
 * loadNext calls load() on every loader in a group and posts that group's index five seconds
 * later, and LoadHandlerCallback then either calls loadNext for the following group or ends the
 * chain through resetLoadStateAndPreload, which may post a retry ten minutes later. The loading
 * and cancelled flags, loadState and the handler's queued messages are shared by these methods and
 * the callback. showPending shows the first ready loader or else registers a pending show with the
 * interstitial or reward lifecycle singletons.
 */
package app.adloader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ads2.AdInfo
import app.ads.listener.AdManager
import app.ads.listener.InterstitialListener
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads.model.AdType
import app.ads.model.Advertisement

/**
 * Handle loading for an ad inst
 */
internal class PageLoader(private var host: AdConfig2, private val advertisement: Advertisement) : PendingShowQueue {

    /**
     * This value lies outside the 0 until groups.size range that the callback treats as group
     * levels, so a retry message is never mistaken for a group.
     */
    internal val resetMessage = Int.MAX_VALUE
    /**
     * After init this is sorted by ascending LoaderGroup.level, and an index here is the what of a
     * group message.
     */
    internal val groups = mutableListOf<LoaderGroup>()
    /**
     * This is the budget read by LoadHandlerCallback: first is rounds left, second is the loaded
     * count that uses up a round, and third is loaded ads left.
     */
    internal var loadState = Triple(0, 0, 0)
    /**
     * This is true while a chain runs and is cleared only in resetLoadStateAndPreload, so an
     * unforced checkAvailableAndLoad never starts a second chain.
     */
    private var loading = false
    /**
     * While this is set, loadNext still calls load() but posts no follow-up message, so the chain
     * stops after the current group.
     */
    private var cancelled = false
    /**
     * The handler is created on first use, on the main looper, so all chain messages are handled
     * on the main thread.
     */
    private val loaderHander: Handler by lazy {
        Handler(Looper.getMainLooper(), LoadHandlerCallback(this))
    }

    /**
     * Closing a shown interstitial forces a fresh chain so that another ad gets loaded.
     */
    private val loadListener = object : InterstitialListener {
        override fun onAdClosed(info: AdInfo) {
            logMessage("dismiss: ${info.adcell.id}")
            checkAvailableAndLoad(true)
        }

        override fun onAdShown(info: AdInfo) {
            // NOOP
        }

        override fun onAdFailed(info: AdInfo, error: AdErrorCode) {
            // NOOP
        }
        override fun onAdLoaded(info: AdInfo) {
            // NOOP
        }

        override fun onAdClicked(info: AdInfo) {
            // NOOP
        }
    }

    /**
     * This mirrors loadListener for reward ads: only a close restarts loading.
     */
    private val preloadListener = object : RewardListener {
        override fun onAdLoaded(info: AdInfo) {
            // No op
        }

        override fun onAdFailed(info: AdInfo, error: AdErrorCode) {
            // No op
        }

        override fun onAdClosed(info: AdInfo) {
            logMessage("dismiss: ${info.adcell.id}")
            checkAvailableAndLoad(true)
        }

        override fun onUserEarnedReward(info: AdInfo, rewarded: Boolean, error: AdErrorCode) {
            // No op
        }

        override fun onAdClicked(info: AdInfo) {
            // No op
        }
    }

    init {
        // Cells are grouped by priority, and each group keeps only the cells whose platform has an
        // entry in host.pendingTargets and that map to one of the six loader classes.
        val priorMap = advertisement.cells
                .groupBy { it.priority }
                .mapValues {
                    val loaderList: MutableList<AdLoader2<*>> = mutableListOf()
                    val type = advertisement.type
                    it.value.forEach { cell ->
                        if (host.pendingTargets[cell.platform] == null) {
                            return@forEach
                        }

                        when {
                            // For other ad types no loader is added, but the group is still
                            // created with an empty list.
                            type == AdType.INTERSTITIAL -> when (cell.platform) {
                                AdPlatform.ADMOB -> {
                                    loaderList += AdMobInterstitialLoader(cell, advertisement.uuid, host)
                                }
                                AdPlatform.ADCOLONY -> {
                                    loaderList += AdColonyInterstitialLoader(cell, advertisement.uuid, host)
                                }
                                AdPlatform.FACEBOOK -> {
                                    loaderList += FacebookInterstitialLoader(cell, advertisement.uuid, host)
                                }
                                else -> {
                                    // NOOP
                                }
                            }
                            type == AdType.REWARD -> when (cell.platform) {
                                AdPlatform.ADMOB -> {
                                    loaderList += AdMobRewardLoader(cell, advertisement.uuid, host)
                                }
                                AdPlatform.ADCOLONY -> {
                                    loaderList += AdColonyRewardLoader(cell, advertisement.uuid, host)
                                }
                                AdPlatform.FACEBOOK -> {
                                    loaderList += FacebookRewardLoader(cell, advertisement.uuid, host)
                                }
                                else -> {
                                    // NOOP
                                }
                            }
                        }
                    }
                    loaderList
                }

        priorMap.forEach {
            groups += LoaderGroup(it.key, it.value)
        }

        // Groups are sorted by level so that index 0 is started first.
        if (groups.size > 1) {
            groups.sortWith(PriorityOrder())
        }

        // A cached state for this uuid takes precedence over the defaults. Example: a reward ad
        // with no cache gets (1,1,1), so one loaded ad or one finished round ends its chain.
        loadState = host.caches[advertisement.uuid] ?: when (advertisement.type) {
            AdType.INTERSTITIAL -> Triple(2, 1, 3)
            else -> Triple(1, 1, 1)
        }
        // The flag here is true, the opposite of the false that RewardLifecycle.removePendingShow
        // passes when it drops a listener.
        when (advertisement.type) {
            AdType.INTERSTITIAL -> {
                AdManager.instance
                        .registerInterstitialListener(advertisement.uuid, true, loadListener)
            }
            AdType.REWARD -> {
                AdManager.instance
                        .registerRewardListener(advertisement.uuid, true, preloadListener)
            }
            else -> {
                // No op
            }
        }

        logMessage("create with auto preload: ${host.testMode}")
        // Outside test mode, loading first starts on addPending, showPending or a forced reload.
        if (host.testMode) {
            checkAvailableAndLoad(false)
        }
    }

    override fun showPending(activity: Activity): Boolean {
        // Any earlier pending show for this uuid is dropped before a new attempt.
        when (advertisement.type) {
            AdType.INTERSTITIAL -> InterstitialLifecycle.instance.removePending(advertisement.uuid)
            AdType.REWARD -> {
                RewardLifecycle.instance.removePendingShow(this.advertisement)
            }
            else -> {
                // NOOP
            }
        }

        val uuid = advertisement.uuid
        // allow is true unless the uuid is listed in host.pendShowFree.
        val allow = host.pendShowFree.contains(uuid).not()
        // To show, the given activity must pass activityRule.first, and when allow is true it must
        // also be the resumed activity. In every case there must be a resumed activity that passes
        // activityRule.first and fails activityRule.second.
        val canShow = PageLoaderLifecycle.instance.run {
            (activityRule.first(activity) && (!allow || resumedActivity == activity))
                    && resumedActivity?.let { activityRule.first(it) && !activityRule.second(it) } == true
        }
        if (canShow) {
            // Groups are tried in level order, with one ready loader per group; a show that fails
            // falls through to the next group.
            groups.forEach { group ->
                val loader = group.findReadyLoader()
                val result = loader?.show(activity)

                if (result == true) {
                    logMessage("InterstitialLifecycle show success: $activity")
                    return true
                }
            }
        }

        logMessage("InterstitialLifecycle show faile: $activity - $canShow")
        // When nothing was shown, the show is queued to happen once an ad becomes available.
        when (advertisement.type) {
            AdType.INTERSTITIAL -> {
                val instance = InterstitialLifecycle.instance
                val dispatcher = PageLoaderLifecycle.instance.adproto
                val canPreload = dispatcher.isLoaded(uuid)

                // Without an ad already loaded for this uuid, a listener is registered at most
                // once, because it is keyed by uuid in pendingShows.
                if (canPreload) {
                    instance.addPending(uuid, activity, allow)
                } else if (instance.pendingShows[uuid] == null) {
                    instance.pendingShows += uuid to PendingShowListener(instance, allow, uuid, activity).apply {
                        AdManager.instance.registerInterstitialListener(uuid, true, this)
                    }
                }
            }
            AdType.REWARD -> {
                val instance = RewardLifecycle.instance
                // A reward show is queued only for the resumed activity and only once per uuid.
                if (activity == PageLoaderLifecycle.instance.resumedActivity && instance.preloadListeners[uuid] == null) {
                    instance.pendingShows += activity to this.advertisement
                    instance.preloadListeners += uuid to RewardLoadListener(instance, activity, this.advertisement, uuid).apply {
                        AdManager.instance.registerRewardListener(uuid, true, this)
                    }
                }
            }
            else -> {
                // NOOP
            }
        }

        // Loading restarts from group 0 so that a queued show has something to pick up.
        checkAvailableAndLoad(true)

        return false
    }

    /**
     * This stops the chain: it cancels, removes every queued group message, and resets without
     * scheduling a retry. It then drops pending shows for this advertisement.
     */
    override fun removePending(uuid: String) {
        logMessage("cancel ad")
        cancelled = true
        for (i in groups.indices) {
            loaderHander.removeMessages(i)
        }
        resetLoadStateAndPreload(false)
        if (advertisement.type == AdType.INTERSTITIAL) {
            InterstitialLifecycle.instance.removePending(advertisement.uuid)
        } else if (advertisement.type == AdType.REWARD) {
            RewardLifecycle.instance.run {
                removePendingShow(advertisement)
                // The map is filtered on a copy so that entries can be removed from pendingShows
                // while iterating.
                pendingShows.toMap().filter { it.value.uuid == advertisement.uuid }.forEach {
                    pendingShows.remove(it.key)
                }
            }
        }
    }

    /**
     * The result depends only on whether some group has a ready loader.
     */
    override fun hasPending(uuid: String): Boolean {
        groups.forEach { group ->
            val loader = group.findReadyLoader()
            if (loader != null) {
                return true
            }
        }
        return false
    }

    override fun addPending(uuid: String) {
        logMessage("preload: $uuid")
        // Clearing cancelled lets loadNext post follow-up messages again before the forced
        // restart.
        cancelled = false
        checkAvailableAndLoad(true)
    }

    /**
     * When force is set, queued group messages are removed and loading is cleared without a retry,
     * so a new chain always starts at group 0. Without force, a chain that is already running is
     * left alone.
     */
    fun checkAvailableAndLoad(force: Boolean) = host.runOnMainThread {
        logMessage("checkAvailableAndLoader: $loading - $force")
        if (force) {
            for (i in groups.indices) {
                loaderHander.removeMessages(i)
            }
            resetLoadStateAndPreload(false)
        }
        // Start from the first group unless a load is already running
        if (!loading) {
            loading = true
            loadNext(0)
        }
    }

    internal fun logMessage(message: String) {
        "PageLoader-${advertisement.uuid} - $message"
    }

    internal fun loadNext(groupLevel: Int) {
        logMessage("loadNext: $groupLevel")
        // An out-of-range level ends the chain and schedules a retry. This happens, for example,
        // when the last group's callback asks for groups.size, or at once when there are no
        // groups.
        if (groupLevel < 0 || groupLevel >= groups.size) {
            resetLoadStateAndPreload(true)
            return
        } else {
            groups[groupLevel].loaders.forEach {
                it.load()
            }

            if (!cancelled) {
                // Five seconds later the callback judges the levels from 0 up to this one.
                loaderHander.sendEmptyMessageDelayed(groupLevel, 5000)
            } else {
                logMessage("ad is cancel and not load")
            }
        }
    }

    internal fun resetLoadStateAndPreload(withPreload: Boolean = true) {
        logMessage("resetLoadStateAndPreload: $withPreload")
        loading = false
        // At most one retry is queued at a time, because any earlier one is removed first.
        loaderHander.removeMessages(resetMessage)
        if (withPreload) {
            // The retry comes after 10 × 60 × 1000 = 600000 ms and calls
            // checkAvailableAndLoad(false). By then loading is false, so a new chain starts.
            loaderHander.sendEmptyMessageDelayed(resetMessage, 10 * 60 * 1000L)
        }
    }

    /**
     * Order by priority
     */
    class PriorityOrder<T> : Comparator<T> {

        /**
         * Lower levels sort first.
         */
        override fun compare(first: T, second: T): Int {
            return ((first as LoaderGroup).level.compareTo((second as LoaderGroup).level))
        }
    }
}
