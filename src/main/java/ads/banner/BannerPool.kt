/*
 * Holds a shared map of banner loaders keyed by platform value and cell id, so each cell maps to
 * one loader.
 */
package ads.banner

import app.ads.model.AdCell

class BannerPool {

    val banners = LinkedHashMap<String, AdLoader2<*>>()

    fun cellKey(cell: AdCell): String {
        return "${cell.platform.value}-${cell.id}"
    }

    companion object {

        private val lazyPool = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BannerPool() }
        val pool: BannerPool
            get() = lazyPool.value

    }

}
