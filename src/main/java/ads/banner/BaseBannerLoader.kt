/*
 * Tracks when a banner was loaded and how long it stays valid; markLoaded starts the clock and
 * setExpiry resets it.
 */
package ads.banner

import android.os.SystemClock
import app.ads.listener.AdListener2
import kotlin.math.absoluteValue

abstract class BaseBannerLoader<T> : AdLoader2<T> where T: AdListener2 {

    var loadedAt = Long.MIN_VALUE
    var loaded = false
    var expiryMillis = Long.MIN_VALUE

    // Returns orElse until the ad has been loaded once
    fun hasExpired(orElse: Boolean): Boolean {
        var expired = orElse
        if (loaded) {
            // E.g. expiry 3000000 ms, loaded at 1000 and now 3001500: 3000500 ms have passed,
            // which is over the limit, so the ad is expired.
            expired = SystemClock.elapsedRealtime().minus(loadedAt).absoluteValue > expiryMillis
        }
        return expired
    }

    fun markLoaded() {
        loaded = true
        loadedAt = SystemClock.elapsedRealtime()
    }

    fun setExpiry(milli: Long) {
        expiryMillis = milli
        loaded = false
    }

}
