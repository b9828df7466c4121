package app.net.headers

import app.hosts.Constant
import app.vpn.task.ConfigManager
import n2.w

class HostListProvider2 : BaseHostListProvider(EmptyStringSupplier), Constant {
    object EmptyStringSupplier : () -> String by {
        kotlin.text.StringBuilder().toString()
    }

    /**
     * Ignores the requested host and always returns the one configured IP entry.
     */
    override fun resolve(host: w): List<String> {
        return listOf(ConfigManager.getIpConfigs())
    }
}
