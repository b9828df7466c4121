/*
 * Wraps the platform and type in a ShowRewardAction and posts it through NotifyNativeTask, so
 * callers on any thread may report a request.
 */
package app.adloader

import app.ads.listener.AdManager
import app.ads.listener.NotifyNativeTask
import app.ads.model.AdPlatform
import app.ads.model.AdType

/**
 * Reports each ad request (platform and type) to the registered AdLoadListeners, on the main
 * thread.
 */
object AmpSupport {
    fun trackAdRequest(platform: AdPlatform, type: AdType) {
        AdManager.instance.run {
            runOnMainThread(NotifyNativeTask(this, ShowRewardAction(platform, type)))
        }
    }
}
