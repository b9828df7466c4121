package app.vpn.env

import app.hosts.SiteProvider
import c.k.b.a.c.p.i
import com.pv.common.model.ServeSite

/**
 * Returns the given site; i.Q0 on the provider runs only when it is null.
 */
class ServeSiteFallback(private val provider: SiteProvider) : (ServeSite?) -> ServeSite {
    override fun invoke(site: ServeSite?): ServeSite {
        return site ?: i.Q0(provider)
    }
}
