package app.ads.listener

/**
 * A task that registers or unregisters a [NativeListener] for a specific ad instance.
 *
 * This task modifies the internal listener registry in [AdManager],
 * allowing native ad event callbacks to be delivered to the given [uuid].
 *
 * Useful for managing lifecycle-aware registration in asynchronous or event-driven systems.
 *
 * @param manager The [AdManager] instance managing native ad listeners.
 * @param enabled Whether to register (`true`) or unregister (`false`) the listener.
 * @param uuid A unique identifier for the native ad instance.
 * @param listener The [NativeListener] to register or unregister.
 */
class RegisterNativeTask(
    private val manager: AdManager,
    private val enabled: Boolean,
    private val uuid: String,
    private val listener: NativeListener
) : () -> Unit {

    /**
     * Executes the registration or unregistration logic based on [enabled].
     *
     * - If [enabled] is `true`, the listener is added if not already registered.
     * - If `false`, the listener is removed from the registry.
     */
    override fun invoke() {
        // Runs on the calling thread; AdManager reaches its other registries through
        // runOnMainThread.
        if (enabled) {
            // A missing uuid gets a new list, written back below, so the first registration
            // creates the entry.
            val list = manager.nativeListeners[uuid] ?: mutableListOf()
            // Duplicates are skipped, so a listener registered twice still gets each callback
            // once.
            if (!list.contains(listener)) {
                list.add(listener)
            }
            manager.nativeListeners[uuid] = list
        } else {
            // An unknown uuid or absent listener leaves the registry unchanged; an emptied list
            // stays mapped.
            manager.nativeListeners[uuid]?.remove(listener)
        }
    }
}
