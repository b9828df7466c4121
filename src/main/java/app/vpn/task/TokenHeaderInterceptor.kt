/*
 * Adds pk and the given id token to the client-msg JSON header of each request while keeping
 * fields already there. It then logs the new header and passes the request on.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

internal class TokenHeaderInterceptor(
    val idToken: String
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var head = JSONObject()
        val request = chain.request()
        try {
            val oldHead = request.header("client-msg")
            // A missing or unparsable header leaves head as a fresh empty object. A valid header
            // {"x":1} keeps x and gains pk and id_token.
            if (!oldHead.isNullOrEmpty()) {
                head = JSONObject(oldHead)
            }
        } catch (e: Exception) {

        }
        try {
            head.put("pk", ShareSettings.shareConfig.getUniqueId())
            head.put("id_token", idToken)
        } catch (e: Exception) {

        }
        val newRequest = request
            .newBuilder()
            .removeHeader("client-msg")
            .header("client-msg", head.toString())
            .build()

        val tag = RemoteUserTask.TAG
        // HeaderLogMessage masks id_token before the header text is logged.
        val message = HeaderLogMessage(newRequest)
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_$tag", TraceLog.format(message))
        }

        // 继续处理请求
        return chain.proceed(newRequest)
    }

}
