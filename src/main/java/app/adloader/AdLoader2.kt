/*
 * Contract for a loader that fetches, checks and shows an ad.
 */
package app.adloader

import android.app.Activity
import app.ads.listener.AdListener2

interface AdLoader2<T : AdListener2> {
    fun load()
    fun isLoaded(): Boolean
    fun needsDelay(): Boolean
    fun show(activity: Activity): Boolean
}
