/*
 * Holds the parsed config and turns it into the ad area in one pass: createAdArea copies each
 * section that is present into an AdBuilder, then builds the area from that builder. A section
 * missing from the JSON stays null and is skipped.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.ads.model.AdPlatform
import app.ads.model.Advertisement
import app.ads2.AdBuilder

/**
 * The ad config, parsed with Gson: the "adconfig" object of the server's client_config (stored
 * whole under ConfigManager.adConfigSourceKey), or the bundled asset "ad" on a first start.
 * - platforms: AdPlatform name to the platform's app id; a cell of a platform with no app id is
 *   dropped.
 * - ads: the placements (uuid, status, type, cells of priority, platform and unit id); cells with
 *   a lower priority load first.
 * - test: uuids that start loading as soon as the ad area is built.
 * - budget: uuid to the load budget [groups, loaded per group, loaded in all] that decides how
 *   far down the waterfall a load goes (default [2, 1, 3] for interstitials, else [1, 1, 1]).
 * - free: uuids that may show in an activity other than the resumed one.
 */
class AdConfig2(
    val platforms: Map<AdPlatform, String>? = null,
    val ads: List<Advertisement>? = null,
    val test: List<String>? = null,
    val budget: Map<String, List<Int>>? = null,
    val free: List<String>? = null
) {

    /**
     * Builds the ad area; ads show only in the app's own activities.
     */
    fun createAdArea(context: Context): app.ads2.AdManager {
        // The builder gets the application context, not the caller's; its package name also drives
        // the activity rule below.
        val application = context.applicationContext
        val builder = AdBuilder(application)
        platforms?.let { builder.platformIds.putAll(it) }
        ads?.let { builder.adUnits.addAll(it) }
        test?.let { builder.testUuids.addAll(it) }
        // A budget entry needs exactly three numbers: e.g. [2, 1, 3] becomes addSize(uuid, 2, 1,
        // 3), while an entry with two numbers is dropped and the unit keeps its default.
        budget?.forEach { (uuid, size) ->
            if (size.size == 3) builder.addSize(uuid, size[0], size[1], size[2])
        }
        free?.forEach { builder.addUnitIfVisible(it, false) }
        // An activity qualifies when its class name starts with the app's package name, so an
        // activity from a library package never shows ads; the second rule excepts no activity.
        builder.setActivityRule({ activity: Activity -> activity.javaClass.name.startsWith(application.packageName) }, { false })
        return app.ads2.AdManager(builder)
    }
}
