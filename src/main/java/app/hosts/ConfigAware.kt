package app.hosts

import app.vpn.service.ProfileCallbacks
import app.vpn.service.VpnController
import com.pv.common.model.ServeSite

interface ConfigAware {
    /**
     * Shared by every implementer; the hooks stay null until some caller assigns them.
     */
    companion object Holder {
        var siteMapper: ((ServeSite) -> ServeSite)? = null
        var siteFetcher: VpnController? = null
        /** The route manager (SiteRouteManager) that loads the site list, for EnvironmentTask. */
        var siteLoader: ProfileCallbacks? = null
    }
}
