/*
 * Owns one lazily built base client and a synchronized current RemoteContext. Every other client
 * derives from the base through newBuilder, so it keeps the header interceptor and the ten-second
 * connect timeout unless it overrides them.
 */
package app.net.headers

import app.hosts.RemoteContext
import app.hosts.SiteFetcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The shared HTTP clients and the context that remote calls run on. Every client sends the app's
 * headers (HeaderInterceptor); TLS is the JVM's default, so a local server's certificate is
 * trusted through the trust store.
 */
object ConfigCenter : SiteFetcher {
    private val gms2Client by lazy { setupClient(OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).build()) }
    private var current: RemoteContext? = null

    /**
     * The context CycleRequest runs on: the default hosts at first, then whatever host list the
     * environment check last found answering.
     */
    var service: RemoteContext
        /**
         * The first read builds the default context and stores it, so later reads return that same
         * one until set replaces it; both accessors lock on the object.
         */
        @Synchronized get() = current ?: RemoteContext(getGms2(), ConfigGroup.defaultHosts).also { current = it }
        @Synchronized set(value) {
            current = value
        }

    /** The client of the API contexts. */
    fun getGms2(): OkHttpClient = gms2Client

    /** client with the app's headers added. */
    fun setupClient(client: OkHttpClient): OkHttpClient =
        client.newBuilder().addInterceptor(HeaderInterceptor()).build()

    /** A client for whole-file downloads (update info, rule files) that waits up to id seconds. */
    override fun fetchSite(id: Long): OkHttpClient = getGms2().newBuilder()
        .connectTimeout(id, TimeUnit.SECONDS)
        .readTimeout(id, TimeUnit.SECONDS)
        .build()
}
