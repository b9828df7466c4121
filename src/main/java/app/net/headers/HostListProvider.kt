/*
 * Resolves hosts by returning ConfigGroup.defaultHosts and ignores the given client.
 */
package app.net.headers

import okhttp3.OkHttpClient

class HostListProvider : HostResolver {
    override fun resolve(client: OkHttpClient): List<String> {
        return ConfigGroup.defaultHosts
    }
}
