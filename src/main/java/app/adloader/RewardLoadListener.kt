/*
 * Waits for a reward ad to load, then shows it if the activity that requested it is still resumed.
 * The pending entry is dropped after a successful show, or when that activity is no longer the
 * resumed one. The other callbacks do nothing.
 */
package app.adloader

import android.app.Activity
import app.ads2.AdInfo
import app.ads.listener.RewardListener
import app.ads.model.AdErrorCode
import app.ads.model.Advertisement

/**
 * Pending reward show listener. Once the ad is loaded, removes the pending show
 */
internal class RewardLoadListener(private val owner: RewardLifecycle,
                                  private val activity: Activity,
                                  private val advertisement: Advertisement,
                                  private val uuid: String) : RewardListener {

    /**
     * The pending entry stays registered when the requesting activity is resumed but showAd
     * returns false, so a later load can retry the show.
     */
    override fun onAdLoaded(info: AdInfo) {
        val activity = PageLoaderLifecycle.instance.resumedActivity
        var removeTarget = false
        if (activity != null && activity == this.activity) {
            val dispatcher = PageLoaderLifecycle.instance.adproto
            if (dispatcher.showAd(activity, uuid)) {
                removeTarget = true
            }
        } else {
            removeTarget = true
        }

        if (removeTarget) {
            owner.removePendingShow(advertisement)
        }
    }

    override fun onAdFailed(info: AdInfo, error: AdErrorCode) {
        // No op
    }

    override fun onAdClosed(info: AdInfo) {
        // No op
    }

    override fun onUserEarnedReward(info: AdInfo, rewarded: Boolean, error: AdErrorCode) {
        // No op
    }

    override fun onAdClicked(info: AdInfo) {
        // No op
    }
}
