package app.ads.listener

import app.ads.model.AdErrorCode
import app.ads2.AdInfo

/**
 * Callback interface for rewarded ad lifecycle events.
 *
 * This listener provides hooks for the major events of a rewarded ad,
 * including loading, displaying, closing, clicking, and handling user reward status.
 */
interface RewardListener : AdListener2 {

    /**
     * Called when the rewarded ad has successfully loaded and is ready to be shown.
     *
     * @param adInfo Information about the loaded ad.
     */
    fun onAdLoaded(adInfo: AdInfo)

    /**
     * Called when the rewarded ad failed to load or encountered an error.
     *
     * @param adInfo Metadata about the ad that failed.
     * @param errorCode The reason or type of failure.
     */
    fun onAdFailed(adInfo: AdInfo, errorCode: AdErrorCode)

    /**
     * Called when the user has closed the rewarded ad.
     *
     * @param adInfo Metadata about the closed ad.
     */
    fun onAdClosed(adInfo: AdInfo)

    /**
     * Called when the user has finished watching the rewarded ad
     * and may be eligible for a reward.
     *
     * @param adInfo Metadata about the watched ad.
     * @param isEarned True if the user is eligible to receive a reward.
     * @param errorCode The error code associated with reward handling.
     */
    fun onUserEarnedReward(adInfo: AdInfo, isEarned: Boolean, errorCode: AdErrorCode)

    /**
     * Called when the user clicks on the rewarded ad content.
     *
     * @param adInfo Metadata about the clicked ad.
     */
    fun onAdClicked(adInfo: AdInfo)
}
