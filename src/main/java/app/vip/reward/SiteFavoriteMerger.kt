/*
 * Receives the site and favourite lists from loadFavorites; the favourites list is never read. An
 * empty site list only logs an error. A non-empty list logs the current site's type and then shows
 * the current site.
 */
package app.vip.reward

import app.format.LogFormatter
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.ViewUtils
import app.util.currentSite

class SiteFavoriteMerger(val presenter: VpnPresenter) : (List<*>, List<*>) -> Unit {
    override fun invoke(sites: List<*>, favorites: List<*>) {
        if (sites.isEmpty()) {
            val message = NoSiteMessage
            // Both messages are formatted and logged only while LogFlags.enabled is set.
            if (LogFlags.enabled) {
                Log.e(LogFormatter.join(StringBuilder(), LogFlags.prefix, '_', "VpnPresenter"), TraceLog.format(message))
            }
        } else {
            val message = LoadSitesMessage(this)
            if (LogFlags.enabled) {
                Log.d(LogFormatter.join(StringBuilder(), LogFlags.prefix, '_', ""), TraceLog.format(message))
            }
            // The view gets the presenter's current site, not the list that was passed in.
            presenter.view.showSites(ViewUtils.currentSite(presenter))
        }
    }
}
