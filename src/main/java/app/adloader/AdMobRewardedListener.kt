/*
 * Handles the load result of one AdMobRewardLoader request. Both outcomes clear loading so the
 * loader may request again, then record the result on the loader and notify the RewardListener set
 * that AdManager holds under the loader's uuid. A no-fill starts the ten-minute cooldown through
 * noFillTime, while invalid-request and internal errors mark the loader invalid so that load
 * refuses it from then on.
 */
package app.adloader

import android.os.SystemClock
import app.ads.listener.AdManager
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads.model.AdType
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdMobRewardedListener(val loader: AdMobRewardLoader): RewardedAdLoadCallback() {
    override fun onRewardedAdFailedToLoad(error: Int) {
        loader.log("onRewardedAdFailedToLoad: $error")
        // Cleared before the error is examined, so any failure code, handled here or not, lets the
        // next load make a fresh request.
        loader.loading = false
        if (error == AdRequest.ERROR_CODE_NO_FILL) {
            loader.noFill = true
            loader.noFillTime = SystemClock.elapsedRealtime()
        } else if (error == AdRequest.ERROR_CODE_INVALID_REQUEST
                || error == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            loader.invalid = true
        }
        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD){
            it.onAdFailed(loader.adConfig, AdErrorCode.fromIndex(error))
        }
    }

    override fun onRewardedAdLoaded() {
        loader.log("onRewardedAdLoaded")
        loader.loading = false
        loader.loaded = true
        // Timestamped with elapsedRealtime, the same clock isInCooldown uses.
        loader.loadedAtMillis = SystemClock.elapsedRealtime()

        AdManager.instance.notifyListeners<RewardListener>(loader.uuid, AdType.REWARD){
            it.onAdLoaded(loader.adConfig)
        }
    }

}
