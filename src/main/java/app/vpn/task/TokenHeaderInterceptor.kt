package app.vpn.task

import android.util.Log
import app.data.AppData
import app.tools.LogCollector
import app.tools.LogConfig
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import org.json.JSONObject

internal class TokenHeaderInterceptor(
    val idToken: String
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var head = JSONObject()
        var realInterceptorChain = chain as RealInterceptorChain
        val request = realInterceptorChain.request()
        // An existing client-msg header is kept and extended. If it is not valid JSON, a fresh
        // object replaces it.
        try {
            val oldHead = request.header("client-msg")
            if (!oldHead.isNullOrEmpty()) {
                head = JSONObject(oldHead)
            }
        } catch (e: Exception) {

        }
        try {
            head.put("pk", AppData.settings.pk())
            head.put("id_token", idToken)
        } catch (e: Exception) {

        }
        // The rebuilt header replaces any earlier one, so only one client-msg goes out.
        val newRequest = request
            .newBuilder()
            .removeHeader("client-msg")
            .header("client-msg", head.toString())
            .build()

        val tag = AccountTask.TAG
        val message = HeaderLogMessage(newRequest)
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_$tag", LogCollector.format(message))
        }

        // 继续处理请求
        return realInterceptorChain.proceed(newRequest)
    }

}
