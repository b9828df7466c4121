package app.ads.listener

/**
 * A task that notifies all registered [AdLoadListener]s by running [action] on each of them.
 *
 * @param manager The [AdManager] that holds the ad load listener registry.
 * @param action The callback to execute on each [AdLoadListener].
 */
class NotifyNativeTask(
    private val manager: AdManager,
    private val action: (AdLoadListener) -> Unit
) : () -> Unit {

    /**
     * Iterates a copy so an action may change the registry; runs on the calling thread without
     * switching to main.
     */
    override fun invoke() = manager.adLoadListeners.toList().forEach {
        action(it)
    }
}
