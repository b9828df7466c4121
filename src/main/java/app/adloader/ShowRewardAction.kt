/*
 * Callable that sends a fixed platform and ad type to an AdLoadListener's onAdEvent, usable
 * anywhere an (AdLoadListener) -> Unit is expected.
 */
package app.adloader

import app.ads.listener.AdLoadListener
import app.ads.model.AdPlatform
import app.ads.model.AdType

internal class ShowRewardAction(private val network: AdPlatform, private val adType: AdType) :
    (AdLoadListener) -> Unit {
    override fun invoke(listener: AdLoadListener) {
        listener.onAdEvent(network, adType)
    }
}
