package app.vpn.env

import app.util.ViewUtils
import app.util.defaultRoute
import com.pv.common.model.ServeSite

/**
 * Returns the given site; the default route is looked up only when it is null.
 */
class ServeSiteFallback(private val provider: Any) : (ServeSite?) -> ServeSite {
    override fun invoke(site: ServeSite?): ServeSite {
        return site ?: ViewUtils.defaultRoute(provider)
    }
}
