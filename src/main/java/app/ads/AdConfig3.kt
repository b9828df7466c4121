/*
 * Decides whether an interstitial may be shown. The account session must be active, the stored
 * time count must give a positive minimum gap, that gap must have passed since the stored show
 * time, and the splash-finish placement must be loaded.
 */
package app.ads

import app.account.AccountManager
import app.account.isActive
import app.util.AppPrefs

object AdConfig3 {
    val instance get() = this

    fun shouldShowInterstitial(): Boolean {
        val accountManager = AccountManager.instance
        val account = accountManager.account
        if (account.session.isActive()) {
            val timeCount = this.timeCount
            // minimum time in ms between two interstitials, by stored time count
            val inter = when (timeCount) {
                in 99..Int.MAX_VALUE -> {
                    // A count of 99 matches here first, although the next range also holds it;
                    // counts below 10 give -1, so the method returns false.
                    30 * 1000
                }
                in 50..99 -> {
                    60 * 60 * 1000
                }
                in 30..49 -> {
                    2 * 3600 * 1000
                }
                in 10..29 -> {
                    3 * 3600 * 1000
                }
                else -> {
                    -1
                }
            }

            if (inter > 0) {
                val currentTimeMillis = System.currentTimeMillis()
                val showTime = AppPrefs.getLong(interstitialShowTimeKey, 0L, false)
                // Example: a count of 40 gives 7,200,000 ms, so a show stored 7,000,000 ms ago
                // fails. With no stored time, the default of 0 lets this check pass.
                if (currentTimeMillis - showTime > inter) {
                    if (AdManager.isAdLoaded(AdManager.AdPlacement.INTERTITIAL_SPLASH_FINISH)) {
                        return true
                    }
                }
            }
        }


        return false
    }

    val timeCount: Int
        get() = AppPrefs.getInt(timeCountKey, 0, false)

    val timeCountKey = "connect_key_time_count"
    val interstitialShowTimeKey = "connect_intertitial_show_time"
}
