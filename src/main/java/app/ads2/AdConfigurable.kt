/*
 * Each setter returns an AdConfigurable, so calls can be chained; AdConfig2 calls them once per
 * config entry before the area is built.
 */
package app.ads2

import android.app.Activity

/**
 * What an ad config sets on the ad area before it is built (AdBuilder is the one kind):
 * the activities ads may show in, the load budget per unit, and units that may show outside the
 * resumed activity.
 */
interface AdConfigurable {
    fun setActivityRule(rule: (Activity) -> Boolean, except: (Activity) -> Boolean): AdConfigurable
    fun addSize(uuid: String, width: Int, height: Int, adjustment: Int): AdConfigurable
    fun addUnitIfVisible(uuid: String, visible: Boolean): AdConfigurable
}
