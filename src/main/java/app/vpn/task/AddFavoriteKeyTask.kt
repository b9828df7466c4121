/*
 * Registers the profile's server key as a favorite route on the remote server, running as a
 * function of a RemoteContext. It builds a form with action set, the route name and the key's
 * favorite parameters as JSON, then posts it synchronously. The response text is handed to parse
 * lambdas that share an error holder. Any failure ends up as an Error rather than a thrown
 * exception, so the caller always gets Unit paired with the final error.
 */
package app.vpn.task

import app.log.LogFlags
import app.log.TraceLog
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import com.pv.common.model.SSProfile
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import app.util.ifElse
import unnamed.FavoriteResultParseLambda
import unnamed.RouteInfoLogSupplier
import java.io.IOException
import org.json.JSONObject

internal class AddFavoriteKeyTask(
    private val profile: SSProfile,
    val routeName: String,
) : (RemoteContext) -> Pair<Unit, Error> {
    override fun invoke(ctx: RemoteContext): Pair<Unit, Error> {

        val trace = TraceLog(LogFlags.traceMode, "${LogFlags.tagPrefix}_RemoteVpnTask", "addFavoriteKey")
        trace.logLazy(RouteInfoLogSupplier(0, ctx))
        // The error is kept in a Ref so the parse lambdas can overwrite it. It starts as the
        // default value, which means no error.
        val error = Ref.ObjectRef<Error>()
        error.element = Error.default()
        try {
            val serverKey = profile.key
            // A profile without a key sends an empty JSON object instead of failing.
            val param = serverKey?.favoriteParam() ?: JSONObject()
            val body = FormBody.Builder()
                .apply {
                    add("unique_id", ctx.getClientId(false))
                    add("action", "set")
                    add("route_name", routeName)
                    add("route_info", param.toString())
                }.build()

            trace.logLazy(SetActionLabel)
            trace.logLazy(RouteInfoLogSupplier(1, this))
            trace.logLazy(RouteInfoLogSupplier(2, param))
            val request = Request.Builder()
                .url(ctx.buildUrl("/vpn/fb/server_list?unique_id=${ctx.getClientId(true)}"))
                .method("POST", body)
                .build()

            val response = ctx.endpoint.newCall(request).execute()
            // A missing body is treated as empty text, so the parse step always receives a string.
            val str = response.body?.string() ?: ""

            trace.logLazy(RouteInfoLogSupplier(3, response))
            trace.logLazy(RouteInfoLogSupplier(4, str))
            // The HTTP success flag picks between the two parse lambdas. Both are given the shared
            // error holder: one also gets the body text, the other the response.
            response.isSuccessful.ifElse(
                FavoriteResultParseLambda(0, str, error),
                FavoriteResultParseLambda(1, error, response)
            )
        } catch (e: IOException) {
            // IOException has to be caught before the general Exception branch, so that network
            // failures map to SERVER_ERROR rather than COMMON.
            error.element = Error(ErrorCode.SERVER_ERROR)
        } catch (e: Exception) {
            error.element = Error(ErrorCode.COMMON, e.message ?: "")
        }
        trace.logLazy(RouteInfoLogSupplier(5, error))
        trace.flush()
        return Unit to error.element
    }
}
