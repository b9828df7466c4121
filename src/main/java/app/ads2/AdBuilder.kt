/*
 * Collects ad configuration (platform ids, ad units, test and hidden uuids, per-uuid sizes and an
 * activity rule) that AdManager and AdRegistry later read. Each setter changes this builder and
 * returns it, so calls can be chained.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.model.AdPlatform
import app.ads.model.Advertisement

class AdBuilder(
    val context: Context
) : AdConfigurable {
    val platformIds = mutableMapOf<AdPlatform, String>()

    val adUnits = mutableListOf<Advertisement>()
    val unitIdsByPlatform = mutableMapOf<AdPlatform, MutableList<String>>()

    val testUuids = mutableListOf<String>()

    /**
     * Each uuid maps to width, height and adjustment; a later addSize for the same uuid replaces
     * the earlier triple.
     */
    val sizes = mutableMapOf<String, Triple<Int, Int, Int>>()

    val hiddenUuids = mutableListOf<String>()

    // By default every activity is allowed and none is excepted
    var activityRule: Pair<(Activity) -> Boolean, (Activity) -> Boolean> = { _: Activity -> true } to { _: Activity -> false }

    override fun setActivityRule(rule: (Activity) -> Boolean, except: (Activity) -> Boolean): AdConfigurable {
        activityRule = rule to except
        return this
    }

    override fun addSize(uuid: String, width: Int, height: Int, adjustment: Int): AdConfigurable {
        sizes[uuid] = Triple(width, height, adjustment)
        return this
    }

    override fun addUnitIfVisible(uuid: String, visible: Boolean): AdConfigurable {
        // Only hidden units are recorded; a visible call adds nothing, and repeated hidden calls
        // add duplicates.
        if (!visible) hiddenUuids.add(uuid)
        return this
    }
}
