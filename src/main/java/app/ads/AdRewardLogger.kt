/*
 * Writes one debug line per reward callback, tagged with the log prefix plus _ADManager; the
 * message lambda runs only when logging is on.
 */
package app.ads

import android.util.Log
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads2.AdInfo
import app.log.LogFlags
import app.log.TraceLog

/**
 * Logs the REWARD_VIP reward ad's events when logging is on. The loaders report the shown ad
 * (or the failed show) as onUserEarnedReward and the earned reward as onAdClicked.
 */
class AdRewardLogger : RewardListener {

    override fun onAdLoaded(adInfo: AdInfo) = log { "reward onLoaded: $adInfo" }

    override fun onAdFailed(adInfo: AdInfo, errorCode: AdErrorCode) = log { "reward onFailed: $adInfo - ${errorCode.errorCode}" }

    override fun onAdClosed(adInfo: AdInfo) = log { "reward onDismiss: $adInfo" }

    /**
     * isEarned and the error code share the line, so a failed show reads "reward onShow" followed
     * by false and the code.
     */
    override fun onUserEarnedReward(adInfo: AdInfo, isEarned: Boolean, errorCode: AdErrorCode) =
        log { "reward onShow: $adInfo - $isEarned - ${errorCode.errorCode}" }

    /**
     * Logged as onRewarded, which matches how the loaders report an earned reward.
     */
    override fun onAdClicked(adInfo: AdInfo) = log { "reward onRewarded: $adInfo" }

    private fun log(message: () -> String) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ADManager", TraceLog.format(message))
        }
    }
}
