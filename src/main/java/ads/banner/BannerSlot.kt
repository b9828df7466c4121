/*
 * Turns one placement into groups of cells ordered by priority, and walks them in that order to
 * pick the first loaded banner from the shared pool.
 */
package ads.banner

import app.adloader.AdConfig2
import app.ads.model.AdCell
import app.ads.model.Advertisement

class BannerSlot(placement: Advertisement, val env: AdConfig2) {

    val cellGroups = ArrayList<MutableList<AdCell>>()
    val placementId = placement.uuid
    val type = placement.type

    init {
        // Groups form in first-seen order; e.g. cells with priorities 2, 1, 2 give groups [1] and
        // [2, 2] after the sort below, and the two priority-2 cells keep their order because
        // sortWith is stable.
        val cellGroups = LinkedHashMap<Int, MutableList<AdCell>>()
        for (cell in placement.cells) {
            cellGroups.getOrPut(cell.priority) { ArrayList<AdCell>() }.add(cell)
        }
        for (group in cellGroups) {
            val groupAds = group.value
            if (!groupAds.isEmpty()) {
                this.cellGroups.add(groupAds)
            }
        }
        if (this.cellGroups.size > 1) {
            this.cellGroups.sortWith { o1, o2 -> compareValues(o1.first().priority, o2.first().priority) }
        }
    }

    fun firstReady(): AdLoader2<*>? {
        for (mediationGroup in cellGroups) {
            for (ad in mediationGroup) {
                val chosen = BannerPool.pool.run {
                    val key = cellKey(ad)
                    val cachedBanner = banners[key]?.run {
                        if (isLoaded()) this
                        else null
                    }?.apply { 
                        // Removing the entry hands the loader out only once; loaders that are not
                        // yet loaded stay in the pool.
                        banners.remove(cellKey(ad))
                    }
                    cachedBanner
                }
                if (chosen != null) {
                    return chosen
                }
            }
        }
        return null
    }

}
