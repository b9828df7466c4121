/*
 * Reads through to DataStore on every access and caches nothing, so later preference changes show
 * at once.
 */
package app.core2.proxy

import com.github.shadowsocks.preference.DataStore

/**
 * The VPN core's per-app proxy settings: its store and the apps it proxies (newline-separated).
 */
object ProxyConfig {
    val logger get() = DataStore.publicStore
    val instance get() = this
    fun proxiedApps(): String = DataStore.individual
}
