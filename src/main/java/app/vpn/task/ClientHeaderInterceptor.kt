/*
 * Rewrites the headers of each outgoing request before passing it down the OkHttp chain. It
 * replaces client-msg, drops os, and then sets every entry of headers.
 */
package app.vpn.task

import app.share.ShareSettings
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import org.json.JSONObject

internal class ClientHeaderInterceptor(val headers: Map<String, String>): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // client-msg is rebuilt with only pk. If getUniqueId() throws, an empty JSON object is sent.
        var head = JSONObject()
        try {
            head.put("pk", ShareSettings.shareConfig.getUniqueId())
        } catch (e: Exception) {

        }
        var realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val newrequest = request.newBuilder()
            .removeHeader("client-msg")
            .header("client-msg", head.toString())
            .removeHeader("os")
        // header() replaces any earlier value of the same name, so a client-msg or os key in
        // headers overrides the lines above.
        for (e in headers) {
            newrequest.header(e.key, e.value)
        }
        val nwRequest = newrequest.build()
        return realChain.proceed(nwRequest)
    }
}
