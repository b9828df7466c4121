package app.ads.listener

/**
 * A task responsible for registering or unregistering a [BannerListener]
 * in the local registry of listeners for banner ad events.
 *
 * This task is often used to queue listener operations asynchronously
 * or on a specific thread.
 *
 * @param manager The [AdManager] that holds the banner listener registry.
 * @param enabled If true, the listener is added; if false, it is removed.
 * @param listener The [BannerListener] instance to register or unregister.
 */
class RegisterBannerTask(
    private val manager: AdManager,
    private val enabled: Boolean,
    private val listener: BannerListener
) : () -> Unit {

    /**
     * Executes the registration or unregistration based on the [enabled] flag.
     *
     * - If [enabled] is true, the listener is added to the list if not already present.
     * - If [enabled] is false, the listener is removed from the list.
     */
    override fun invoke() {
        // Changes the list on the calling thread; AdManager reaches its other registries through
        // runOnMainThread.
        if (enabled) {
            // The contains check keeps each listener once, so it is notified once per banner
            // event.
            if (!manager.bannerListeners.contains(listener)) {
                manager.bannerListeners.add(listener)
            }
        } else {
            // Removing a listener that is not present does nothing.
            manager.bannerListeners.remove(listener)
        }
    }
}
