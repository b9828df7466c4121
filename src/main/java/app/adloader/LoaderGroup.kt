/*
 * Groups loaders under one level; the list is mutable, and its order decides which ready loader
 * wins.
 */
package app.adloader

internal data class LoaderGroup(val level: Int, val loaders: MutableList<AdLoader2<*>>) {
    /**
     * Returns the first ready loader in list order, or null when none is loaded.
     */
    fun findReadyLoader(): AdLoader2<*>? {
        return loaders.firstOrNull { it.isLoaded() }
    }
}
