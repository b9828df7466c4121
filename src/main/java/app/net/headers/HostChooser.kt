/*
 * Chooses a host by pinging a list of hosts at once and sharing the outcome among every listener
 * that asked for the same list. pingHosts registers the listener under a key built from the list.
 * For a new key, it records the number of outstanding pings and enqueues one request per host on a
 * lazily built OkHttp client. scheduleFeedback and schedulePing run FeedBackTask and HostCountTask
 * on the executor. pingHosts and both tasks change pendingCallbacks and pendingCounts under the
 * chooser's lock.
 */
package app.net.headers

import app.core.AppHolder
import app.crypto.SslHelper
import app.hosts.Constant
import app.log.LogFlags
import app.log.Logger
import app.log.TraceLog
import app.util.AppExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request

class HostChooser : Constant {
    /**
     * The client is built on first use and reused. The custom socket factory is installed only
     * when the first trust manager is an X509TrustManager and the factory can be made. Otherwise
     * OkHttp's default stays.
     */
    private val http by lazy(object : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            val trustManagers = SslHelper.getTrustManagers(AppHolder.application)
            val manager = trustManagers?.get(0)
            val trustManager = manager as? X509TrustManager
            val builder = OkHttpClient.Builder()
            val factory = SslHelper.getSocketFactory(AppHolder.application)
            if (trustManager != null && factory != null) {
                builder.sslSocketFactory(factory, trustManager)
            }
            builder.hostnameVerifier(SslHelper.getHostnameVerifier())
            builder.addInterceptor(HeaderInterceptor())
            // Only the connect phase is capped at three seconds; the other timeouts keep OkHttp's
            // defaults.
            builder.connectTimeout(3L, TimeUnit.SECONDS)
            return builder.build()
        }
    })
    /**
     * Listeners waiting on a round, keyed by the round key built in pingHosts.
     */
    val pendingCallbacks: MutableMap<String, MutableList<Function1<String, Unit>>> = LinkedHashMap()
    /**
     * Pings of a round that have not yet failed. HostCountTask subtracts one per failure and ends
     * the round when the count is 1.
     */
    val pendingCounts: MutableMap<String, Int> = LinkedHashMap()

    companion object {
        // The default lazy mode is synchronized, so all threads share one HostChooser.
        val INSTANCE_LAZY = lazy(object : () -> HostChooser {
            override fun invoke(): HostChooser {
                return HostChooser()
            }
        })

        val instance: HostChooser by INSTANCE_LAZY

        fun scheduleFeedback(
            chooser: HostChooser,
            host: String,
            title: String,
            callback: Logger,
            message: String,
        ) {
            val task = FeedBackTask(chooser, callback, host, title, message)
            AppExecutor.instance.execute(task)
        }

        fun schedulePing(
            chooser: HostChooser,
            host: String,
            title: String,
            callback: Logger,
        ) {
            val task = HostCountTask(chooser, host, callback, title)
            AppExecutor.instance.execute(task)
        }
    }

    fun pingHosts(hosts: List<String>, listener: Function1<String, Unit>) {
        // An empty list answers with an empty string at once on the caller's thread and starts no
        // round.
        if (hosts.isEmpty()) {
            listener.invoke("")
            return
        }
        AppExecutor.instance.execute { synchronized(this) {
            // Listeners asking for the same host list share one round of pings.
            var key = ""
            for (host in hosts) {
                // For ["a.com", "b.com"] the key is "a.com--b.com--", so the same hosts in another
                // order form a separate round.
                key = "$key$host--"
            }
            var isNew = false
            if (!pendingCallbacks.containsKey(key)) {
                isNew = true
            }
            val list = pendingCallbacks[key]
            if (list != null) {
                list.add(listener)
            } else {
                pendingCallbacks[key] = mutableListOf(listener)
            }
            // Only the first listener for a key sends pings; later ones wait on that round's
            // outcome.
            if (isNew) {
                pendingCounts[key] = hosts.size
                for (host in hosts) {
                    val logLabel = "choose: $host"
                    val logEntry = TraceLog(
                        LogFlags.enabled,
                        "${LogFlags.tagPrefix}_HostChoose",
                        logLabel
                    )
                    val request = Request.Builder().url("https://$host/vpn/fb/ping").build()
                    val call = http.newCall(request)
                    call.enqueue(
                        HostPingCallback(this, key, host, logEntry)
                    )
                }
            }
        } }
    }
}
