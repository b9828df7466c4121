/*
 * Supplies API hosts from ConfigManager's ipconfig list, whatever client it is handed.
 */
package app.net.headers

import app.hosts.Constant
import app.vpn.task.ConfigManager
import okhttp3.OkHttpClient

class IpConfigHostProvider : HostResolver, Constant {
    /**
     * Yields a new empty string on each call, built from a fresh StringBuilder.
     */
    object EmptyStringSupplier : () -> String by {
        kotlin.text.StringBuilder().toString()
    }

    /**
     * Ignores the client and returns the server's ipconfig hosts.
     */
    override fun resolve(host: OkHttpClient): List<String> {
        return ConfigManager.getIpConfigs()
    }
}
