package app.hosts

import app.vpn.service.VpnController
import com.pv.common.model.ServeSite

interface ConfigAware {
    /**
     * Shared by every implementer; both hooks stay null until some caller assigns them.
     */
    companion object Holder {
        var siteMapper: ((ServeSite) -> ServeSite)? = null
        var siteFetcher: VpnController? = null
    }
}
