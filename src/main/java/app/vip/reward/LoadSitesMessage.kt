/*
 * Builds the debug log text for a site load: the prefix "loadVpnSites: " followed by the type of
 * the current site of the merger's presenter.
 */
package app.vip.reward

import app.format.LogFormatter
import app.log.TraceLog
import app.util.ViewUtils
import app.util.currentSite

class LoadSitesMessage(private val presenter: SiteFavoriteMerger) : () -> String {
    override fun invoke(): String {
        return LogFormatter.builder("loadVpnSites: ").append(
            ViewUtils.currentSite(presenter.presenter).type()
        ).toString()
    }
}
