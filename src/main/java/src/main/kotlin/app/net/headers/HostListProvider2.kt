package app.net.headers

import app.hosts.Constant
import app.vpn.task.ConfigManager
import okhttp3.OkHttpClient

class HostListProvider2 : HostResolver, Constant {
    object EmptyStringSupplier : () -> String by {
        kotlin.text.StringBuilder().toString()
    }

    /**
     * Ignores the requested host and always returns the one configured IP entry.
     */
    override fun resolve(host: OkHttpClient): List<String> {
        return listOf(ConfigManager.getIpConfigs())
    }
}
