/*
 * Talks to the VPN backend about the user: it builds the HTTP calls for user info, device binding
 * and payment order checks, and turns each answer into a pair of a result and an Error. Bind and
 * user-info calls are written as functions of a RemoteContext and wrapped in CycleRequest, and
 * that context supplies the host URL and the OkHttp client. The payment checks instead take a
 * ready URL and client. Every path gathers its log lines in a TraceLog and prints them once at the
 * end. A user-info load with no error sets the shared userInfoLoaded flag in the companion.
 */
package app.vpn.task

import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.net.headers.ConfigCenter
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.util.AppExecutor
import app.util.getError
import app.util.ifElse
import app.util.runIf
import app.vpn.service.BindRepository
import com.pv.common.model.UserInfo
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import kotlin.jvm.internal.Ref

class RemoteUserTask : BindRepository {

    companion object {
        /**
         * Set to true by UserInfoRequest after a call that ends with no error; nothing here ever
         * resets it.
         */
        var userInfoLoaded = false
        /**
         * Built once, when the companion initializes, so it holds ShareSettings.shareUrl as it was
         * at that moment.
         */
        val googlePayCheckPath = "/vpn/fb/check_order/${ShareSettings.shareUrl}/googlepay/"
        var userInfoPath = "/vpn/fb/use_info"
        var userInfoSumPath = "/vpn/fb/use_info_sum"
        var bindDevicePath = "/vpn/fb/bind_device"
        var orderActionPath = "/vpn/fb/order_action"
        var TAG = "RemoteUserTask"

        /**
         * Shared instance, created on first access; Kotlin's lazy makes that creation synchronized
         * by default.
         */
        val instance by lazy {
            RemoteUserTask()
        }
    }

    private fun requestGooglePayCheck(
        url: String,
        client: OkHttpClient,
        sku: String,
        token: String
    ): Pair<Boolean, Error> {
        var success = false
        var error = Error.default()
        val responseLog =
            TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_$TAG", "google pay check request")
        responseLog.add { "url: $url" }
        val params = JSONObject()
        try {
            params.put("product_id", sku)
            params.put("token", token)
            params.put("unique_id", Constant.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val request = Request.Builder()
            .url(url)
            .post(params.toString().toRequestBody(mediaType))
            .build()
        responseLog.add { "params: $params" }
        try {
            val rep = client.newCall(request).execute()
            val text = rep.body?.string() ?: ""
            responseLog.add { "rp: $text" }
            // Paid only for a 2xx answer whose JSON body has success set to true; optBoolean gives
            // false when the key is absent. For example, 200 with {"success":false} returns
            // (false, Error(COMMON, body text)). A body that is not JSON makes JSONObject throw,
            // and the generic catch below handles it.
            ifElse(rep.isSuccessful, {
                success = JSONObject(text).optBoolean("success")
                if (!success) {
                    error = Error(ErrorCode.COMMON, text)
                }
            }, {
                error = Error(rep.getError(), statusCode = rep.code)
            })
        } catch (e: IOException) {
            // Network failures are kept apart from other failures: they get SERVER_ERROR here and
            // COMMON below.
            error = Error(ErrorCode.SERVER_ERROR, e.message ?: "")
        } catch (e: Exception) {
            error = Error(ErrorCode.COMMON, e.message ?: "")
        }
        responseLog.add { "success: $success" }
        responseLog.add { "error: $error" }
        responseLog.print()
        return Pair(success, error)
    }

    /**
     * The Google Play check on an API host (ContextRouteAction): POST {product_id, token,
     * unique_id} as JSON to url; a 2xx answer whose "status" is 200..299 means paid
     * (GooglePayStatusCheck).
     */
    internal fun verifyGooglePay(url: String, client: OkHttpClient, sku: String, token: String): Pair<Boolean, Error> {
        // Ref holders let GooglePayStatusCheck write the outcome back; if it leaves error unset,
        // the paid flag is returned with Error.NO_ERROR.
        val paid = Ref.BooleanRef()
        val error = Ref.ObjectRef<Error?>()
        val params = JSONObject().put("product_id", sku).put("token", token).put("unique_id", Constant.ANDROID_ID)
        val request = Request.Builder().url(url)
            .post(params.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())).build()
        try {
            val rep = client.newCall(request).execute()
            val text = rep.body?.string() ?: ""
            if (rep.isSuccessful) GooglePayStatusCheck(text, paid, error).invoke()
            else error.element = Error(rep.getError(), statusCode = rep.code)
        } catch (e: IOException) {
            error.element = Error(ErrorCode.SERVER_ERROR, e.message ?: "")
        }
        return paid.element to (error.element ?: Error.NO_ERROR)
    }

    /** The MugglePay order check: POST {"order_id"} to url; any 2xx answer means paid. */
    internal fun requestMugglyPayCheck(url: String, client: OkHttpClient, orderId: String): Pair<Boolean, Error> {
        var success = false
        var error = Error.default()
        val responseLog =
            TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_$TAG", "muggly pay check request")
        responseLog.add { "url: $url" }
        val params = JSONObject()
        try {
            params.put("order_id", orderId)
        } catch (e: Exception) {
        }
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val request = Request.Builder()
            .url(url)
            .post(params.toString().toRequestBody(mediaType))
            .build()
        responseLog.add { "params: $params" }
        try {
            val rep = client.newCall(request).execute()
            val text = rep.body?.string() ?: ""
            responseLog.add { "rp: $text" }
            // The body is only logged: the payment counts as done for any 2xx status, whatever the
            // body says.
            ifElse(rep.isSuccessful, {
                success = true
            }, {
                error = Error(rep.getError(), statusCode = rep.code)
            })
        } catch (e: IOException) {
            error = Error(ErrorCode.SERVER_ERROR, e.message ?: "")
        } catch (e: Exception) {
            error = Error(ErrorCode.COMMON, e.message ?: "")
        }
        responseLog.add { "error: $error" }
        responseLog.print()
        return Pair(success, error)
    }

    // Adds the user token to every request of the bind call
    private fun tokenInterceptor(token: String): Interceptor = TokenHeaderInterceptor(token)

    override fun bindDevice(
        action: BindRepository.BindMode,
        token: String
    ): CycleRequest<BindRepository.BindResult> {
        // Runs once for each RemoteContext that CycleRequest hands it; it builds the URL from that
        // context's host and posts bind_action and unique_id as a form.
        val request = { ctx: RemoteContext ->
            var failure = Error.default()
            val url = ctx.buildUrl(bindDevicePath)
            val responseLog =
                TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_$TAG", "binddevice")
            responseLog.add { "url: $url" }
            val body = FormBody.Builder()
                .add("bind_action", action.value.toString())
                .add("unique_id", Constant.ANDROID_ID)
                .build()
            responseLog.add { "bind_action: ${action.value}" }
            responseLog.add { "request" }
            var result = BindRepository.BindResult.FAIL
            try {
                val httpRequest = Request.Builder().url(url).post(body).build()
                // A derived client, so the token header goes only on this call; the context's
                // shared endpoint gets no interceptor from it.
                val client = ctx.endpoint.newBuilder()
                    .addInterceptor(tokenInterceptor(token))
                    .build()
                val rep = client.newCall(httpRequest).execute()
                val text = rep.body?.string() ?: ""
                responseLog.add { "rp: $text" }
                // The result stays FAIL unless a 2xx body parses to another BindResult.
                ifElse(rep.isSuccessful, {
                    result = BindRepository.BindResult.parse(text)
                }, {
                    failure = Error(rep.getError(), statusCode = rep.code)
                })
            } catch (e: IOException) {
                // An IOException gives a SERVER_ERROR without the exception message, unlike the
                // other calls.
                failure = Error(ErrorCode.SERVER_ERROR)
            } catch (e: Exception) {
                failure = Error(ErrorCode.COMMON, e.message ?: "")
            }
            responseLog.add { "failure: $failure" }
            responseLog.print()
            Pair(result, failure)
        }
        return CycleRequest(request, true)
    }

    /**
     * The callback gets false unless the first element is exactly true, so a null result from the
     * routed check also counts as unpaid.
     */
    override fun checkGooglePayOrder(
        sku: String,
        token: String,
        callback: (Pair<Boolean, Error>) -> Unit
    ) {
        // On the API hosts, as the other requests: googlePayCheckPath with this product and token.
        CycleRequest(ContextRouteAction(RouteContext(this, sku, token)), true)
            .execute { callback((it.first == true) to it.second) }
    }

    override fun userInfo(useDefaultIfAbsent: Boolean): CycleRequest<UserInfo> {
        // Always the same request object; useDefaultIfAbsent goes to CycleRequest unchanged.
        return CycleRequest(UserInfoRequest, useDefaultIfAbsent)
    }
}

/**
 * Keeps no fields, so one object serves every user-info call, and each invoke holds its state in
 * locals.
 */
private object UserInfoRequest : (RemoteContext) -> Pair<UserInfo?, Error> {
    override fun invoke(ctx: RemoteContext): Pair<UserInfo?, Error> {
        val responseLog =
            TraceLog(
                LogFlags.enabled,
                "${LogFlags.tagPrefix}_${RemoteUserTask.TAG}",
                "userinfo request"
            )
        var response: UserInfo? = null
        var failure = Error.default()
        // The unique_id query value is the context's client id, fetched with true.
        val path = ctx.buildUrl("${RemoteUserTask.userInfoPath}?unique_id=${ctx.getClientId(true)}")
        responseLog.add { "path: $path" }
        try {
            val request = Request.Builder().url(path).get().build()
            val resp = ctx.endpoint.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            // An empty body leaves response null. The check below then turns that into an error
            // built from the HTTP status, even when the status is 2xx.
            runIf(body.isNotEmpty()) {
                response = UserInfo.parse(body)
            }
            responseLog.add { "rp: $body" }
            responseLog.add { "response: $response" }
            if (response == null) {
                failure = Error(resp.getError(), statusCode = resp.code)
            }
        } catch (e: IOException) {
            failure = Error(ErrorCode.SERVER_ERROR, e.message.toString())
        } catch (e: Exception) {
            failure = Error(ErrorCode.COMMON, e.message.toString())
        }
        responseLog.add { "failure: $failure" }
        responseLog.print()
        // Only a call whose failure was never replaced, and so still equals Error.default(), marks
        // the user info as loaded.
        if (failure == Error.default()) {
            RemoteUserTask.userInfoLoaded = true
        }
        return Pair(response, failure)
    }
}
