/*
 * Binds an HTTP client to a host list and builds HTTPS URLs against the one host currently
 * selected.
 */
package app.hosts

import app.util.ifTrue
import okhttp3.OkHttpClient
import java.net.URLEncoder

class RemoteContext(val endpoint: OkHttpClient, val hosts: List<String>) {
    /**
     * Starts at the first host, so an empty list throws.
     */
    private var currentHost: String = hosts[0]


    /**
     * An empty host is ignored, keeping the current one.
     */
    fun setHost(host: String) {
        host.isNotEmpty().ifTrue {
            currentHost = host
        }
    }


    fun getClientId(encode: Boolean = false): String {
        return if (encode) {
            URLEncoder.encode(Constant.ANDROID_ID)
        } else
            Constant.ANDROID_ID
    }

    fun buildUrl(url: String): String {
        return "https://${currentHost}$url"
    }

    override fun toString(): String {
        return "RemoteContext -> $currentHost"
    }
}
