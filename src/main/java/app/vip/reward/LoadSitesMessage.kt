package app.vip.reward

import app.format.LogFormatter
import c.k.b.a.c.p.i

/**
 * Builds its text only when invoked, so formatting happens only while logging runs.
 */
class LoadSitesMessage(private val presenter: SiteFavoriteMerger) : () -> String {
    override fun invoke(): String {
        return LogFormatter.builder("loadVpnSites: ").append(
            i.q0(presenter.presenter).type()
        ).toString()
    }
}
