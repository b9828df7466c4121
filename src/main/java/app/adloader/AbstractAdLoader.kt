/*
 * Base for ad loaders: keeps a loaded flag and load time, checks them against a maximum age, and
 * reports ad requests.
 */
package app.adloader

import android.os.SystemClock
import app.ads.listener.AdListener2
import app.ads.model.AdPlatform
import app.ads.model.AdType
import kotlin.math.abs

abstract class AbstractAdLoader<T : AdListener2> : AdLoader2<T> {
    var loaded = false
    var maxAgeMillis = Long.MIN_VALUE
    var loadedAtMillis = Long.MIN_VALUE

    /**
     * When nothing is loaded, the caller's default decides. Example: loaded at 1,000 ms, now 5,000
     * ms, maxAgeMillis 3,000 gives stale.
     */
    fun isStale(expiredByDefault: Boolean): Boolean {
        return if (loaded) {
            abs(SystemClock.elapsedRealtime() - loadedAtMillis) > maxAgeMillis
        } else expiredByDefault
    }
    open fun trackRequest(platform: AdPlatform, adType: AdType) {
        AmpSupport.trackAdRequest(platform, adType)
    }
}
