package app.registry;

/**
 * Held in Registry.listeners; it declares no calls.
 */
public interface RegistryListener {
}
