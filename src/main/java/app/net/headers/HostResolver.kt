/*
 * Declares one pluggable source of API host names, fetched with an OkHttp client.
 */
package app.net.headers

import okhttp3.OkHttpClient

/** One source of API hosts; ConfigGroup.resolvers lists them by index. */
interface HostResolver {
    fun resolve(client: OkHttpClient): List<String>
}
