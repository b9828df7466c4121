package app.ads.listener

import app.ads.model.AdPlatform
import app.ads.model.AdType

/**
 * Listener interface for receiving ad-related events.
 *
 * Implement this interface to receive updates about ad events.
 */
interface AdLoadListener : AdListener2 {

    /**
     * Called when an ad event triggers.
     *
     * @param platform The ad platform (e.g., Google AdMob, Meta Audience Network).
     * @param type The type of ad involved (e.g., Banner, Interstitial, Reward).
     */
    fun onAdEvent(platform: AdPlatform, type: AdType)
}
