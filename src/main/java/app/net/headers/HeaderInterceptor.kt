/*
 * Rewrites each outgoing OkHttp request. It drops host, sets cookie to app_version with the
 * version code, and sets client-msg to JSON holding the unique id under "pk".
 */
package app.net.headers

import app.hosts.DeviceInfo
import app.share.ShareSettings
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var clientMsg = JSONObject()
        // If the id lookup throws, client-msg is sent as an empty JSON object.
        try {
            clientMsg.put("pk", ShareSettings.shareConfig.getUniqueId())
        } catch (ignored: Exception) {
        }
        var build = chain.request().newBuilder()
        build = build.removeHeader("host")
        build = build.removeHeader("cookie")
        build = build.header("cookie", "app_version=" + DeviceInfo.DeviceIdProvider.getVersionCode())
        build = build.removeHeader("client-msg")
        build = build.header("client-msg", clientMsg.toString())
        return chain.proceed(build.build())
    }
}
