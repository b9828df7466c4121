/*
 * Builds, on each call, a log text from the held activity and AdConfig3's stored time count, read
 * at that moment.
 */
package app.ads

import android.app.Activity

class ActivityShowLog : () -> String {

    private val activity: Activity

    constructor(activity: Activity) {
        this.activity = activity
    }

    override fun invoke(): String {
        return "show: $activity - ${AdConfig3.timeCount}"
    }

}
