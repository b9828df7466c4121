/*
 * Drops the cached apps and labels, then makes any open app manager screen reload them.
 */
package app.referral.ui

import com.syvonix.connect.view.AppManagerActivity

object AppManagerClearAction: () -> Unit {
    override fun invoke() {
        // Both caches are cleared under the same lock, so code that reads them under cacheLock
        // never sees one cleared and the other still set.
        synchronized(AppManagerActivity.cacheLock) {
            AppManagerActivity.cachedApps = null
            AppManagerActivity.cachedLabels = null
        }
        // The instance is read once, so the null check and the reload call use the same screen.
        val current = AppManagerActivity.instance
        if (current != null) {
            current.reloadApps()
        }
    }
}
