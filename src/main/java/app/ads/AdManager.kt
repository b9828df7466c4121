/*
 * Keeps one ad area in a companion field that the instance and the static calls share. Every call
 * reaches it through a safe call, so until setAdArea runs each does nothing or answers false. The
 * enum names serve as uuids, and the account hooks choose between loading every placement and
 * cancelling every one.
 */
package app.ads

import android.app.Activity
import app.ads.listener.AdListener2

/**
 * The app's ad facade over the ad area (app.ads2.AdManager) that App builds from the ad config:
 * the placements the screens use, loading them for free users and cancelling them for paid ones,
 * showing them and registering listeners on them. Before setAdArea nothing is loaded or shown.
 */
class AdManager {

    /**
     * The placements; each one's uuid is the ad config's uuid for it.
     */
    enum class AdPlacement {
        CONNECTED, REWARD_VIP, INTERTITIAL_SPLASH_FINISH, NATIVE_MAIN, NATIVE_COUNTRY;

        /**
         * Renaming a constant changes its uuid, so the name must match the config's ads entries.
         */
        fun getUuid(): String = name
    }

    fun showInterstitial(activity: Activity, placement: AdPlacement) {
        showAdInActivity(activity, placement)
    }

    /**
     * A paid account sees no ads: every placement is cancelled.
     */
    fun onPaidAccount() {
        AdPlacement.values().forEach { area?.cancelAd(it.getUuid()) }
    }

    fun onFreeAccount() = loadAds()

    fun isAdLoaded(placement: AdPlacement): Boolean = Companion.isAdLoaded(placement)

    companion object {
        // instance and INSTANCE are the same lazily made object; it holds no state of its own,
        // since area lives in the companion.
        val instance: AdManager by lazy { AdManager() }
        val INSTANCE: AdManager get() = instance

        private var area: app.ads2.AdManager? = null

        // A missing area or registry answers false.
        fun isAdLoaded(placement: AdPlacement): Boolean = area?.adRegistry?.isLoaded(placement.getUuid()) ?: false

        /**
         * Registers (register true) or unregisters the listener for the placement's events.
         */
        fun <T : AdListener2> showAdWithListener(placement: AdPlacement, register: Boolean, listener: T) {
            area?.showAdOfType(placement.getUuid(), register, listener)
        }

        /**
         * Shows the placement's ad in the activity; false when none is ready or the activity may
         * not show it now (a later load shows it then).
         */
        @JvmStatic
        fun showAdInActivity(activity: Activity, placement: AdPlacement): Boolean =
            area?.adRegistry?.showAd(activity, placement.getUuid()) ?: false

        fun showAdsForFreeUsers() = loadAds()

        fun setAdArea(adArea: app.ads2.AdManager) {
            area = adArea
        }

        // Unlike the other calls, this throws IllegalStateException when setAdArea has not run.
        fun getAdArea(): app.ads2.AdManager = checkNotNull(area) { "the ad area is not set" }

        /**
         * Starts loading every placement: interstitials and rewards load their waterfall, banners
         * and natives are unblocked and refreshed.
         */
        fun loadAds() {
            AdPlacement.values().forEach { area?.prepareAd(it.getUuid()) }
        }
    }
}
