/*
 * Handles a loaded interstitial by either showing it at once or parking its placement in an
 * InterstitialLifecycle. With no resumed activity, the placement is added as pending. With
 * onlyTarget, the ad shows only on the requesting activity; otherwise the placement is recorded
 * against that activity's class. Without onlyTarget, it shows on any resumed activity that passes
 * the resume rule, or else joins the common pending list.
 */
package app.adloader

import android.app.Activity
import app.ads2.AdInfo
import app.ads.listener.InterstitialListener
import app.ads.model.AdErrorCode

internal class PendingShowListener(
        private val pendingManager: InterstitialLifecycle,
        private val onlyTarget: Boolean,
        private val placement: String,
        private val activity: Activity
) : InterstitialListener {


    override fun onAdLoaded(metadata: AdInfo) {
        val current: Activity? = PageLoaderLifecycle.instance.resumedActivity

        "onLoaded - ${metadata.adcell.platform} - $current - onlytarget:$onlyTarget"
        // No activity is in the foreground, so nothing can be shown yet and the placement waits
        // with its requesting activity.
        if (current == null) {
            pendingManager.addPending(placement, activity, onlyTarget)
        } else {
            "show pend: $placement - $current"
            if (onlyTarget) {
                // The ad may show only on the activity that asked for it.
                if (activity == current) {
                    if (PageLoaderLifecycle.instance.adproto.showAd(current, placement)) {
                        "show pend success:  $placement - $current"
                        // The pending entry is cleared only when showAd reports success; on
                        // failure it stays pending.
                        pendingManager.removePending(placement)
                    }
                } else {
                    pendingManager.removePending(placement)
                    "add target pending: $placement - $activity"
                    // Keyed by activity class, so a later instance of the same activity type can
                    // pick the placement up.
                    pendingManager.targetPendingShows[activity.javaClass] = placement
                }
            } else {
                // The ad shows only if the first rule accepts the current activity and the second
                // rejects it.
                if (pendingManager.resumeRule.first(current) && !pendingManager.resumeRule.second(current)) {
                    if (PageLoaderLifecycle.instance.adproto.showAd(current, placement)) {
                        "show pend success:  $placement - $current"
                        pendingManager.removePending(placement)
                    }
                } else {
                    pendingManager.removePending(placement)
                    "add common pending: $placement"
                    // Removing before adding keeps each placement in the list once and moves it to
                    // the end. For example, [a, b] with b arriving again stays [a, b], while a
                    // arriving gives [b, a].
                    pendingManager.commonPendingShows.remove(placement)
                    pendingManager.commonPendingShows.add(placement)
                }
            }
        }
    }
    override fun onAdShown(metadata: AdInfo) {
        val platform = metadata.adcell.platform
        "onShow: $platform"
    }

    override fun onAdClosed(metadata: AdInfo) {
        val platform = metadata.adcell.platform
        "onDismiss: $platform"
    }


    /**
     * Failures and clicks leave the pending state untouched.
     */
    override fun onAdFailed(metadata: AdInfo, error: AdErrorCode) {}
    override fun onAdClicked(metadata: AdInfo) {}
}
